// Stand-in for Endless's InfinityBow; sounds are not played in the stand-in; called members only.
package com.yuo.endless.items.tool;

import net.minecraft.world.entity.player.Player;

public class InfinityBow {
    public static void playChargeSound(Player player) {}

    public static void stopChargeSound(Player player) {}
}
