/*
 * Item models of this mod in the inventory: animated item textures are extruded from their current
 * frame, so the model is drawn in the cutout layer and keeps the baked quads, which the texture
 * atlas animates.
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

public final class AnimatedItemExtrusion extends BakedModelWrapper<BakedModel> {
    private AnimatedItemExtrusion(BakedModel original) {
        super(original);
    }

    public static BakedModel wrap(BakedModel model) {
        return model instanceof AnimatedItemExtrusion ? model : new AnimatedItemExtrusion(model);
    }

    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data) {
        return ChunkRenderTypeSet.of(RenderType.m_110463_());
    }
}
