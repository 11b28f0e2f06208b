/*
 * Hooks Witchery's ImpEntity without a compile-time dependency. @Pseudo lets the target class be
 * missing, in which case the mixin is skipped.
 */
package me.evrimex.thaumacont.concilium.mixin;

import me.evrimex.thaumacont.concilium.DoomCatWitcheryHost;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Routes contract activation in Witchery's imp deals through DoomCatWitcheryHost.
 */
@Pseudo
@Mixin(targets = "com.emoniph.witchery.entity.ImpEntity", remap = false)
public abstract class WitcheryImpDealMixin {
    /**
     * Only the ContractItem.activate call inside workContract is replaced. Its boolean result now
     * comes from DoomCatWitcheryHost.
     */
    @Redirect(method = "workContract", at = @At(value = "INVOKE",
        target = "Lcom/emoniph/witchery/item/ContractItem;activate(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/entity/LivingEntity;)Z"),
        remap = false)
    private boolean concilium$afterSuccessfulContract(@Coerce Object contract, ItemStack item, LivingEntity cat, Player player, ItemStack original) {
        return DoomCatWitcheryHost.activateContract(contract, item, cat, player);
    }
}
