/*
 * Runs an imp's contract for Witchery's doom cat deal: activates the contract item on the cat, as
 * the imp itself would (the contract's own activate method, found by reflection since Witchery
 * is another mod), and returns whether it took effect.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class DoomCatWitcheryHost {
    public static boolean activateContract(Object contract, ItemStack item, LivingEntity cat, Player player) {
        try {
            return (Boolean) contract.getClass().getMethod("activate", ItemStack.class, LivingEntity.class).invoke(contract, item, cat);
        } catch (ReflectiveOperationException failure) {
            throw new IllegalStateException("Witchery contract cannot be activated", failure);
        }
    }

    private DoomCatWitcheryHost() {}
}
