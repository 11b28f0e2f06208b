/*
 * The jar label's item model: labels are drawn in the cutout layer, so the label's transparent
 * border stays clear around the aspect mark, with the baked quads.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.model.BakedModelWrapper;
import net.minecraftforge.client.model.data.ModelData;

public final class JarLabelRenderer {
    private JarLabelRenderer() {
    }

    public static BakedModel wrap(BakedModel model) {
        return new BakedModelWrapper<>(model) {
            @Override
            public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data) {
                return ChunkRenderTypeSet.of(RenderType.m_110463_());
            }
        };
    }
}
