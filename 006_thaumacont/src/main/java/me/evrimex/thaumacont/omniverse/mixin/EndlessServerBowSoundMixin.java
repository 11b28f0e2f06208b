/*
 * Overwrites InfinityBow's static playChargeSound and stopChargeSound with empty bodies, so calls
 * to them do nothing. @Pseudo allows the target class to be absent.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Pseudo;

@Pseudo
@Mixin(targets = "com.yuo.endless.items.tool.InfinityBow", remap = false)
public abstract class EndlessServerBowSoundMixin {

    @Overwrite(remap = false)
    public static void playChargeSound(Player player) {
    }

    @Overwrite(remap = false)
    public static void stopChargeSound(Player player) {
    }
}
