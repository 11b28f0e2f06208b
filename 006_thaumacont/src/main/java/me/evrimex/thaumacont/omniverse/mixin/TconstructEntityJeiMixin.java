/*
 * Redirects ingredient calls inside setRecipe of the two entity recipe categories listed, so item
 * lists are added one entry at a time. A null or m_41619_ stack becomes an empty optional entry
 * instead of vanishing, which keeps later entries at their positions. Both redirects end in
 * omniverse$preserveIngredientSlots, and require = 0 lets the mixin apply even where a target call
 * is absent.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import java.util.List;
import java.util.Optional;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IIngredientAcceptor;
import mezz.jei.api.ingredients.IIngredientType;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(targets = {
        "slimeknights.tconstruct.plugin.jei.entity.EntityMeltingRecipeCategory",
        "slimeknights.tconstruct.plugin.jei.entity.SeveringCategory"
}, remap = false)
public abstract class TconstructEntityJeiMixin {
    // Lists passed to addItemStacks are routed through the shared handler by tagging them as
    // VanillaTypes.ITEM_STACK.
    @Redirect(
            method = "setRecipe",
            at = @At(value = "INVOKE", target = "Lmezz/jei/api/gui/builder/IIngredientAcceptor;addItemStacks(Ljava/util/List;)Lmezz/jei/api/gui/builder/IIngredientAcceptor;"),
            require = 0,
            remap = false
    )
    private IIngredientAcceptor<?> omniverse$preserveEmptyEggs(IIngredientAcceptor<?> builder, List<ItemStack> stacks) {
        return omniverse$preserveIngredientSlots(builder, VanillaTypes.ITEM_STACK, stacks);
    }

    @Redirect(
            method = "setRecipe",
            at = @At(value = "INVOKE", target = "Lmezz/jei/api/gui/builder/IIngredientAcceptor;addIngredients(Lmezz/jei/api/ingredients/IIngredientType;Ljava/util/List;)Lmezz/jei/api/gui/builder/IIngredientAcceptor;"),
            require = 0,
            remap = false
    )
    private <T> IIngredientAcceptor<?> omniverse$preserveIngredientSlots(IIngredientAcceptor<?> builder, IIngredientType<T> type, List<T> ingredients) {
        // Only item stacks are rewritten; any other ingredient type goes to addIngredients
        // unchanged.
        if (type != VanillaTypes.ITEM_STACK) return builder.addIngredients(type, ingredients);
        // For stacks A, empty, B the builder receives A, an empty entry and B, so B stays third
        // rather than moving up to second.
        for (T ingredient : ingredients) {
            // Empty stacks become empty entries so the remaining ones keep their positions
            if (ingredient == null || ((ItemStack) ingredient).m_41619_()) builder.addOptionalTypedIngredients((List) List.of(Optional.empty()));
            else builder.addIngredient(type, ingredient);
        }
        // The same builder comes back, so calls chained on the result in setRecipe keep working.
        return builder;
    }
}
