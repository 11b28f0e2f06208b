/*
 * A block or block entity that reacts to a casting wand. onWandUseFirst runs before anything else
 * when the wand is used on it; onWandUse runs on a plain use and may start a held use (returning
 * the wand stack it keeps), after which onWandUseTick runs every tick of the use and
 * onWandRelease when it stops. CastingWandItem finds the target through WandUseTarget.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Optional;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public interface WandInteractable {
    InteractionResult onWandUseFirst(ItemStack wand, UseOnContext context);

    Optional<ItemStack> onWandUse(Level level, ItemStack wand, Player player);

    void onWandUseTick(ItemStack wand, Player player, int remaining);

    void onWandRelease(ItemStack wand, Level level, Player player, int remaining);
}
