/*
 * Taint fibres are drawn in the translucent layer, so their thin overlays blend with the block
 * beneath; the quads themselves are those of the baked model.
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

public class TaintFibreModel extends BakedModelWrapper<BakedModel> {
    public TaintFibreModel(BakedModel original) {
        super(original);
    }

    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data) {
        return ChunkRenderTypeSet.of(RenderType.m_110466_());
    }
}
