/*
 * Wraps a baked model so a block draws connected textures. getModelData records, for each face,
 * which in-plane neighbours are the same block, and getQuads swaps each quad's sprite for the
 * matching warded_glass variant. Everything renders in the single RenderType.m_110466_ layer with
 * ambient occlusion off.
 */
package me.evrimex.thaumacont.base.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.model.BakedModelWrapper;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.client.model.data.ModelProperty;

public class WardedGlassModel extends BakedModelWrapper<BakedModel> {
    /**
     * Six 8-bit masks indexed by Direction ordinal.
     */
    private static final ModelProperty<int[]> MASKS = new ModelProperty<>();
    public WardedGlassModel(BakedModel original) { super(original); }
    public boolean m_7541_() { return false; }
    public boolean useAmbientOcclusion(BlockState state) { return false; }
    public boolean useAmbientOcclusion(BlockState state, RenderType layer) { return false; }
    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data) { return ChunkRenderTypeSet.of(RenderType.m_110466_()); }

    // Per face, one bit for each of the 8 surrounding blocks in the face plane that match this block.
    @Override
    public ModelData getModelData(BlockAndTintGetter level, BlockPos position, BlockState state, ModelData previous) {
        int[] masks = new int[6];
        for (Direction face : Direction.values()) {
            // right and down span the face plane; UP and DOWN use east as right, with south or
            // north as down.
            Direction right = switch (face) { case NORTH -> Direction.WEST; case SOUTH, UP, DOWN -> Direction.EAST; case WEST -> Direction.SOUTH; case EAST -> Direction.NORTH; }; Direction down = switch (face) { case UP -> Direction.SOUTH; case DOWN -> Direction.NORTH; default -> Direction.DOWN; }; int mask = 0, bit = 0;
            // Bits run row by row over dy and then dx, skipping the centre: bit 0 is (-1,-1), bit
            // 3 is (-1,0), bit 4 is (1,0) and bit 7 is (1,1). Neighbours are taken from this
            // block's own layer, and only the block type is compared.
            for (int dy = -1; dy <= 1; dy++) for (int dx = -1; dx <= 1; dx++) { if (dx == 0 && dy == 0) continue; if (level.m_8055_(position.m_5484_(right, dx).m_5484_(down, dy)).m_60713_(state.m_60734_())) mask |= 1 << bit; bit++; }
            masks[face.ordinal()] = mask;
        }
        return previous.derive().with(MASKS, masks).build();
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random, ModelData data, RenderType layer) {
        // Other layers get no quads, and without masks the original quads pass through unchanged.
        if (layer != null && layer != RenderType.m_110466_()) return List.of(); List<BakedQuad> source = originalModel.m_213637_(state, side, random); int[] masks = data.get(MASKS); if (masks == null) return source;
        ArrayList<BakedQuad> result = new ArrayList<>(source.size());
        // The variant is ConnectedFaces.texture of the face's mask plus one. The vertex data is
        // cloned so the wrapped quad keeps its own UVs.
        for (BakedQuad quad : source) { int index = ConnectedFaces.texture(masks[quad.m_111306_().ordinal()]) + 1; TextureAtlasSprite sprite = Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_).apply(new ResourceLocation("thaumacontinuum", "block/warded_glass_" + index)); TextureAtlasSprite old = quad.m_173410_(); int[] vertices = quad.m_111303_().clone(); int size = vertices.length / 4;
            // Ints 4 and 5 of each vertex hold the UV. Each is normalised against the old sprite's
            // bounds and then mapped onto the new sprite on a 0 to 16 scale, so a u halfway across
            // the old sprite lands halfway across the new one.
            for (int vertex = 0; vertex < 4; vertex++) { int offset = vertex * size; float u = (Float.intBitsToFloat(vertices[offset + 4]) - old.m_118409_()) / (old.m_118410_() - old.m_118409_()); float v = (Float.intBitsToFloat(vertices[offset + 5]) - old.m_118411_()) / (old.m_118412_() - old.m_118411_()); vertices[offset + 4] = Float.floatToRawIntBits(sprite.m_118367_(u * 16F)); vertices[offset + 5] = Float.floatToRawIntBits(sprite.m_118393_(v * 16F)); }
            result.add(new BakedQuad(vertices, quad.m_111305_(), quad.m_111306_(), sprite, false));
        }
        return result;
    }
}
