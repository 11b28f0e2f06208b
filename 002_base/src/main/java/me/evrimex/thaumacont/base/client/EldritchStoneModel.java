/*
 * Eldritch stone varies its faces: each face of each block picks one of the eldritch sprite
 * models at random from the block position's seed, from es_2..es_8 for stone or er_2..er_4 for
 * rock, and keeps the baked face when the variant roll lands on the base texture. Stairs keep the
 * baked quads, whose shapes the sprite cubes cannot follow.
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
import net.minecraft.resources.ResourceLocation;

public class EldritchStoneModel extends BakedModelWrapper<BakedModel> {
    private final boolean rock;
    private final boolean stairs;

    public EldritchStoneModel(BakedModel original, boolean rock, boolean stairs) {
        super(original);
        this.rock = rock;
        this.stairs = stairs;
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random, ModelData data, RenderType renderType) {
        if (stairs || side == null) return super.getQuads(state, side, random, data, renderType);
        int variants = rock ? 4 : 8;
        int roll = random.m_188503_(variants) + 1;
        if (roll < 2) return super.getQuads(state, side, random, data, renderType);
        BakedModel variant = Minecraft.m_91087_().m_91304_().getModel(
                ResourceLocation.parse("thaumacontinuum:block/eldritch_texture_" + (rock ? "er_" : "es_") + roll));
        return variant == null ? super.getQuads(state, side, random, data, renderType) : variant.getQuads(state, side, random, data, renderType);
    }
}
