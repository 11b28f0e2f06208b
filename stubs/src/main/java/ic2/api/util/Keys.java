// Stand-in for IndustrialCraft 2's key state of each player; input is not modelled, so no key is ever down.
package ic2.api.util;

import net.minecraft.world.entity.player.Player;

public class Keys {
    public static Keys instance = new Keys();

    public boolean isBoostKeyDown(Player player) { return false; }

    public boolean isModeSwitchKeyDown(Player player) { return false; }
}
