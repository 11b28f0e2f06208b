// Stand-in for AE2's MenuLocator: where a menu's host is found for a player; called members only.
package appeng.menu.locator;

import net.minecraft.world.entity.player.Player;

public interface MenuLocator {
    /** The host of that kind at this place, null when there is none. */
    <T> T locate(Player player, Class<T> hostInterface);
}
