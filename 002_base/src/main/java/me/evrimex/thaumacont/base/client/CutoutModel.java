/*
 * The shared body of the baked model wrappers that keep the baked quads and draw them in the
 * cutout layer.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.model.BakedModelWrapper;
import net.minecraftforge.client.model.data.ModelData;

abstract class CutoutModel extends BakedModelWrapper<BakedModel> {
    CutoutModel(BakedModel original) {
        super(original);
    }

    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data) {
        return ChunkRenderTypeSet.of(RenderType.m_110463_());
    }
}
