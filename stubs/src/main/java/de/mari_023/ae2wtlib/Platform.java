// Stand-in for ae2wtlib's Platform: where a terminal worn as an accessory is found; the stand-in world has no
// accessory slots, so no terminal is found there.
package de.mari_023.ae2wtlib;

import appeng.menu.locator.MenuLocator;
import net.minecraft.world.entity.player.Player;

public final class Platform {
    /** The locator of the named terminal in the player's accessory slots, null when none holds it. */
    public static MenuLocator findTerminalFromAccessory(Player player, String terminalName) { return null; }

    private Platform() {
    }
}
