/*
 * The ethereal wall's baked model: a wall disguised as another block shows that block's quads, an
 * undisguised one its own.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.BakedModelWrapper;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.client.model.data.ModelProperty;

/**
 * Wraps the wall's own baked model. The camouflage reaches the model through ModelData, not
 * through the block state.
 */
public class EtherealWallModel extends BakedModelWrapper<BakedModel> {
    static final ModelProperty<BlockState> CAMOUFLAGE = new ModelProperty<>();

    public EtherealWallModel(BakedModel original) { super(original); }

    @Override
    public ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData data) {
        // Looks up the Tile at pos each time model data is gathered. With no Tile or no
        // camouflage, the incoming data comes back unchanged, so getQuads falls back to the wall's
        // own model.
        return level.m_7702_(pos) instanceof EtherealWall.Tile tile && tile.camouflage != null
                ? data.derive().with(CAMOUFLAGE, tile.camouflage).build() : data;
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random, ModelData data, RenderType renderType) {
        BlockState camouflage = data.get(CAMOUFLAGE);
        if (camouflage == null) return super.getQuads(state, side, random, data, renderType);
        // Draws the camouflage state's model, asked for under the same side and render type the
        // wall is being drawn with. ModelData.EMPTY means that model gets none of its own
        // per-position data.
        return Minecraft.m_91087_().m_91289_().m_110910_(camouflage).getQuads(camouflage, side, random, ModelData.EMPTY, renderType);
    }
}
