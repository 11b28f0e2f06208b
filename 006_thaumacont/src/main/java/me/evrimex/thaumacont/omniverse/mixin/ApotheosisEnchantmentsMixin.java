/*
 * Extends enchantment selection in RealEnchantmentHelper at two points. Inside selectEnchantment,
 * the stack's enchantability is read through a redirect that can lift a non-positive value to 1
 * for stacks ApotheosisEnchantments accepts. After getAvailableEnchantmentResults returns, its
 * list is passed to ApotheosisEnchantments.additional together with the original arguments, and
 * the result replaces the list.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import java.util.List;
import java.util.Set;

import me.evrimex.thaumacont.omniverse.compat.ApotheosisEnchantments;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(
        targets = "dev.shadowsoffire.apotheosis.ench.table.RealEnchantmentHelper",
        remap = false
)
public abstract class ApotheosisEnchantmentsMixin {
    @Redirect(
            method = "selectEnchantment",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/item/ItemStack;getEnchantmentValue()I"
            ),
            remap = false
    )
    private static int omniverse$enchantability(ItemStack stack) {
        int value = stack.getEnchantmentValue();
        // Positive values pass through unchanged. Otherwise the result is 1 if repairOverride or
        // projectEligible accepts the stack, and 0 if neither does. Example: value 0 on a stack
        // projectEligible accepts gives 1; value 15 gives 15 without either check running; value
        // -3 with neither check passing gives 0.
        return value > 0
                ? value
                : ApotheosisEnchantments.repairOverride(stack)
                || ApotheosisEnchantments.projectEligible(stack)
                ? 1 : 0;
    }

    @Inject(
            method = "getAvailableEnchantmentResults",
            at = @At("RETURN"),
            cancellable = true,
            remap = false
    )
    private static void omniverse$projectEnchantments(
            int power,
            ItemStack stack,
            boolean treasure,
            Set<Enchantment> blacklist,
            CallbackInfoReturnable<List<EnchantmentInstance>> cir
    ) {
        // additional sees the list the original built and gets the same power, stack, treasure
        // flag and blacklist, so its result fully replaces the original list.
        cir.setReturnValue(ApotheosisEnchantments.additional(
                cir.getReturnValue(), power, stack, treasure, blacklist));
    }
}
