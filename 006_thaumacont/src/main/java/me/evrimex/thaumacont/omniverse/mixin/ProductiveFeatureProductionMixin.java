/*
 * Injects into BeeHelper's static methods so that bees judged disabled yield no produce, no
 * breeding offspring and no machine breeding recipes while the PRODUCTIVE_BEES feature group is
 * off. Produce is cancelled at method entry, before the original work runs, while breeding results
 * and recipe lists are checked after the original method has computed them. Direct bee checks use
 * the type-id prefix below, whereas machine recipes are judged by ProductiveFeatureRules. With the
 * group enabled every injection leaves the original result as it was.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import cy.jdkdigital.productivebees.common.entity.bee.ConfigurableBee;
import cy.jdkdigital.productivebees.common.recipe.BeeBreedingRecipe;
import cy.jdkdigital.productivebees.util.BeeHelper;

import java.util.List;

import me.evrimex.thaumacont.omniverse.RevivalFeatures;
import me.evrimex.thaumacont.omniverse.compat.ProductiveFeatureRules;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "cy.jdkdigital.productivebees.util.BeeHelper", remap = false)
public abstract class ProductiveFeatureProductionMixin {
    /**
     * True only for a ConfigurableBee whose type id starts with the thaumacont_omniverse: prefix
     * while the group is disabled; any other entity, including null, yields false because
     * instanceof fails on null.
     */
    @Unique
    private static boolean omniverse$disabled(Entity entity) {
        return entity instanceof ConfigurableBee bee && bee.getBeeType().startsWith("thaumacont_omniverse:")
                && !RevivalFeatures.Group.PRODUCTIVE_BEES.enabled();
    }

    /**
     * Runs at HEAD, so for a disabled bee the original produce calculation is skipped and the
     * caller receives an immutable empty list.
     */
    @Inject(method = "getBeeProduce", at = @At("HEAD"), cancellable = true, remap = false)
    private static void omniverse$production(Level worldIn, Bee beeEntity, boolean ignoreGrowth, double multiplier, CallbackInfoReturnable<List<ItemStack>> callback) {
        if (omniverse$disabled(beeEntity)) callback.setReturnValue(List.of());
    }

    /**
     * Runs at RETURN so the computed offspring can be checked as well; a null offspring counts as
     * not disabled, and a disabled parent or child turns the result into null.
     */
    @Inject(method = "getBreedingResult", at = @At("RETURN"), cancellable = true, remap = false)
    private static void omniverse$breeding(Bee parent1, AgeableMob parent2, ServerLevel level, CallbackInfoReturnable<Entity> callback) {
        if (omniverse$disabled(parent1) || omniverse$disabled(parent2) || omniverse$disabled(callback.getReturnValue())) callback.setReturnValue(null);
    }

    @Inject(method = "getBreedingRecipes(Lcy/jdkdigital/productivebees/util/BeeHelper$IdentifierInventory;Lnet/minecraft/server/level/ServerLevel;)Ljava/util/List;", at = @At("RETURN"), cancellable = true, remap = false)
    private static void omniverse$machineRecipes(BeeHelper.IdentifierInventory parents, ServerLevel level, CallbackInfoReturnable<List<BeeBreedingRecipe>> callback) {
        // With the group enabled the computed recipe list is returned untouched.
        if (RevivalFeatures.Group.PRODUCTIVE_BEES.enabled()) return;
        // If either parent identifier is disabled, every recipe is dropped at once.
        if (ProductiveFeatureRules.disabled(parents.getIdentifier(0)) || ProductiveFeatureRules.disabled(parents.getIdentifier(1))) {
            callback.setReturnValue(List.of());
            return;
        }
        // Otherwise only recipes whose offspring resolves to a disabled bee type are removed; a
        // recipe with no offspring supplier, or one supplying null, is kept.
        callback.setReturnValue(callback.getReturnValue().stream()
                .filter(recipe -> recipe.offspring == null || recipe.offspring.get() == null || !ProductiveFeatureRules.disabled(recipe.offspring.get().getBeeType().toString()))
                .toList());
    }
}
