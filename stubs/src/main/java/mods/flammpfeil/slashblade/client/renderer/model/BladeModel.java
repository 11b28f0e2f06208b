// Stand-in for SlashBlade's BladeModel: wraps a blade item's baked model and remembers who holds the blade being drawn.
package mods.flammpfeil.slashblade.client.renderer.model;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BladeModel implements BakedModel {
    /** The wielder of the blade being drawn. */
    public static LivingEntity user;

    private final BakedModel original;

    public BladeModel(BakedModel original, ModelBakery bakery) {
        this.original = original;
    }

    @Override public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random) { return original.m_213637_(state, side, random); }
    @Override public boolean m_7541_() { return original.m_7541_(); }
    @Override public TextureAtlasSprite m_6160_() { return original.m_6160_(); }
    @Override public ItemOverrides m_7343_() { return original.m_7343_(); }
}
