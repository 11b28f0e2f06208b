/*
 * The placement mode of a building focus, stored on the wand under the focus's settings key:
 * AREA fills a square on the clicked face, LINE a row along the player's facing, COLUMN a pillar.
 * toggle steps to the next mode, or back with shift.
 */
package me.evrimex.thaumacont.base.api.wands.placement;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class PlacementSettings {
    public enum Mode { AREA, LINE, COLUMN }

    private PlacementSettings() {}

    public static Mode mode(ItemStack wand, String key) {
        if (!wand.m_41782_()) return Mode.AREA;
        int index = wand.m_41783_().m_128469_(key).m_128451_("Mode");
        return Mode.values()[Math.floorMod(index, Mode.values().length)];
    }

    public static void toggle(ItemStack wand, String key, boolean back, ServerPlayer player) {
        Mode next = Mode.values()[Math.floorMod(mode(wand, key).ordinal() + (back ? -1 : 1), Mode.values().length)];
        var settings = wand.m_41784_().m_128469_(key);
        settings.m_128405_("Mode", next.ordinal());
        wand.m_41784_().m_128365_(key, settings);
        if (player != null) player.m_5661_(Component.m_237115_("thaumacontinuum.placement." + next.name().toLowerCase(java.util.Locale.ROOT)), true);
    }
}
