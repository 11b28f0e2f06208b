/*
 * Flux gas, flux goo and liquid death are drawn in the translucent layer with no ambient
 * occlusion, so the fluid shows what lies behind it evenly lit.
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

public class FiniteFluxModel extends BakedModelWrapper<BakedModel> {
    public FiniteFluxModel(BakedModel original) {
        super(original);
    }

    @Override
    public boolean m_7541_() {
        return false;
    }

    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data) {
        return ChunkRenderTypeSet.of(RenderType.m_110466_());
    }
}
