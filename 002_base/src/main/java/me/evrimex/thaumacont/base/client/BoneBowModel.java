/*
 * The bone bow's inventory model: in hand it is drawn like a vanilla bow, in the cutout layer with
 * the baked quads, so its bone_pull property picks the drawn frames.
 */
package me.evrimex.thaumacont.base.client;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.model.BakedModelWrapper;
import net.minecraftforge.client.model.data.ModelData;

public class BoneBowModel extends BakedModelWrapper<BakedModel> {
    public BoneBowModel(BakedModel original) {
        super(original);
    }

    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data) {
        return ChunkRenderTypeSet.of(RenderType.m_110463_());
    }
}
