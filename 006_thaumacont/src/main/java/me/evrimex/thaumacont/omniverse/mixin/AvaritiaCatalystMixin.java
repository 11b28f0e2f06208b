/*
 * Adds or removes an extremely primordial pearl ingredient in the infinity catalyst recipe
 * according to the AVARITIA_CATALYST feature group. omniverse$applyFeatures edits originalInputs
 * in place. It remembers the ingredient it added so that exact instance can be passed to remove
 * later. Whenever the list changes, this recipe's entry is removed from INGREDIENTS_LOADED.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import committee.nova.mods.avaritia.common.crafting.recipe.InfinityCatalystCraftRecipe;

import me.evrimex.thaumacont.omniverse.RevivalFeatures;
import me.evrimex.thaumacont.omniverse.compat.FeatureRecipeMutation;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(
        targets = "committee.nova.mods.avaritia.common.crafting.recipe.InfinityCatalystCraftRecipe",
        remap = false
)
public abstract class AvaritiaCatalystMixin implements FeatureRecipeMutation {
    @Shadow
    @Final
    private NonNullList<Ingredient> originalInputs;

    @Unique
    private static final ResourceLocation PEARL = new ResourceLocation(
            "thaumacont_omniverse",
            "extremely_primordial_pearl"
    );

    /**
     * Null until a pearl is added, and reset to null once the feature is disabled.
     */
    @Unique
    private Ingredient omniverse$addedPearl;

    @Override
    public void omniverse$applyFeatures() {
        var enabled = RevivalFeatures.Group.AVARITIA_CATALYST.enabled();

        var changed = false;

        // Removal runs before the registry lookup, so a previously added pearl is taken out even
        // if the pearl item is no longer registered.
        if (!enabled && omniverse$addedPearl != null) {
            changed = originalInputs.remove(omniverse$addedPearl);
            omniverse$addedPearl = null;
        }

        var item = ForgeRegistries.ITEMS.getValue(PEARL);
        if (item == null)
            return;

        var stack = new ItemStack(item);

        // The pearl is added only when no existing ingredient already accepts a pearl stack, so
        // repeated calls while enabled do not append duplicates.
        if (enabled
                && originalInputs.stream()
                .noneMatch(ingredient -> ingredient.test(stack))
        ) {
            omniverse$addedPearl = Ingredient.m_43927_(stack);
            originalInputs.add(omniverse$addedPearl);
            changed = true;
        }

        // Skipped when nothing changed, so an unchanged recipe keeps its INGREDIENTS_LOADED entry.
        if (changed)
            InfinityCatalystCraftRecipe.INGREDIENTS_LOADED.removeBoolean(this);
    }
}
