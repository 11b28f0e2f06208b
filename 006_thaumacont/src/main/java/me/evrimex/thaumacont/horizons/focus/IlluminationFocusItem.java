/*
 * The focus of illumination in one of sixteen colours: cast at a block it sets a floating light of
 * its colour on the struck face, a solar light where the spot sees the sky.
 */
package me.evrimex.thaumacont.horizons.focus;

import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A wand focus tied to one dye shade; its colour is built from that dye's float components. A cast
 * needs a hit block and a spot next to the struck face for which m_60795_ holds. Where f_46443_ is
 * false it pays costs(), places SOLAR_LIGHT if m_45527_ holds for the spot or LIGHT otherwise, and
 * writes this focus's colour into the placed LightBlock.Orb.
 */
public final class IlluminationFocusItem extends WandFocusItem {
    /** The sixteen colour names in dye order; shade i is COLORS.get(i). */
    public static final List<String> COLORS = java.util.Arrays.stream(DyeColor.values()).map(DyeColor::m_41065_).toList();

    /**
     * Must be a DyeColor ordinal from 0 to 15, since color() indexes DyeColor.values() with it.
     */
    private final int shade;

    public IlluminationFocusItem(int shade) {
        this.shade = shade;
    }

    @Override
    public int color(ItemStack focus) {
        float[] rgb = DyeColor.values()[shade].m_41068_();
        // Each component in 0..1 is scaled to 0..255 and packed as 0xRRGGBB; components 1.0, 0.5
        // and 0.0 give 255, 127 and 0, which is 0xFF7F00.
        return (int) (rgb[0] * 255) << 16 | (int) (rgb[1] * 255) << 8 | (int) (rgb[2] * 255);
    }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        // Each cast costs 5 ignis and 5 aer.
        return Map.of(TCAspects.catalog().require("ignis"), 5, TCAspects.catalog().require("aer"), 5);
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        if (block == null || !(wand.m_41720_() instanceof CastingWandItem casting)) return InteractionResultHolder.m_19098_(wand);
        // The light goes in the neighbouring block on the struck face, not in the struck block.
        BlockPos at = block.m_82425_().m_121945_(block.m_82434_());
        // If the spot fails m_60795_, the cast fails on both sides before any vis is spent.
        if (!level.m_8055_(at).m_60795_()) return InteractionResultHolder.m_19100_(wand);
        if (!level.f_46443_) {
            if (!casting.consumeForPlayer(wand, player, costs(attached(wand)), false, false, true)) return InteractionResultHolder.m_19100_(wand);
            // The light type is chosen once at placement, from m_45527_ for the spot at that
            // moment.
            Block light = level.m_45527_(at) ? Horizons.SOLAR_LIGHT.get() : Horizons.LIGHT.get();
            level.m_7731_(at, light.m_49966_(), 3);
            // The colour is written only if the placed block's entity is an Orb; Orb.color marks
            // the entity changed so the colour is saved.
            if (level.m_7702_(at) instanceof LightBlock.Orb orb) orb.color(color(attached(wand)));
        }
        return InteractionResultHolder.m_19092_(wand, level.f_46443_);
    }
}
