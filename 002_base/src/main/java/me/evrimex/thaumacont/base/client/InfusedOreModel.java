/*
 * Infused stone and its deepslate form: the overlay quads (tint index 0) glow at full brightness
 * in the cutout layer, so the crystal specks show in the dark, and color gives each shard type's
 * tint for them.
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
import me.evrimex.thaumacont.base.content.ShardType;

public class InfusedOreModel extends BakedModelWrapper<BakedModel> {
    public InfusedOreModel(BakedModel original) {
        super(original);
    }

    /** The tint of a shard type's overlay. */
    public static int color(ShardType shard) {
        return shard.tint();
    }

    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data) {
        return ChunkRenderTypeSet.of(RenderType.m_110463_());
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random, ModelData data, RenderType renderType) {
        List<BakedQuad> quads = super.getQuads(state, side, random, data, renderType);
        List<BakedQuad> result = new java.util.ArrayList<>(quads.size());
        for (BakedQuad quad : quads) {
            if (quad.m_111305_() != 0) {
                result.add(quad);
                continue;
            }
            int[] vertices = quad.m_111303_().clone();
            int size = vertices.length / 4;
            // Int 6 of each vertex holds the packed light; full block and sky light is 0xF000F0.
            for (int vertex = 0; vertex < 4; vertex++) vertices[vertex * size + 6] = 0xF000F0;
            result.add(new BakedQuad(vertices, quad.m_111305_(), quad.m_111306_(), quad.m_173410_(), false));
        }
        return result;
    }
}
