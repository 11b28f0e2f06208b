/*
 * Greatwood and silverwood leaves: with fancy graphics the leaves use their normal model, with
 * fast graphics the opaque fast model that extraModels requests.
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
import net.minecraft.client.Minecraft;

/**
 * The wrapped normal model answers every call not overridden here; the fast model is consulted
 * only for quads.
 */
public class MagicalLeavesModel extends BakedModelWrapper<BakedModel> {
    private final BakedModel fast;

    public MagicalLeavesModel(BakedModel normal, BakedModel fast) {
        super(normal);
        this.fast = fast;
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random, ModelData data, RenderType renderType) {
        // The graphics setting is read on each call, so the choice follows the current setting
        // without rebuilding this wrapper.
        return Minecraft.m_91405_() ? super.getQuads(state, side, random, data, renderType) : fast.getQuads(state, side, random, data, renderType);
    }

    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data) {
        // Must branch on the same test as getQuads, so that the fast model's quads and the normal
        // model's quads each go to the render type chosen for them.
        return ChunkRenderTypeSet.of(Minecraft.m_91405_() ? RenderType.m_110463_() : RenderType.m_110451_());
    }
}
