/*
 * Everything that resolving a stack's aspects reads: the catalog, the editor overrides, the
 * direct and bonus (equipment) tables, the legacy identity with its recipe session, spawn eggs and
 * potions, and recipe objects. AspectCalculationData is the one implementation.
 */
package me.evrimex.thaumacont.base.aspect.item;

import java.util.Map;
import java.util.Optional;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.editor.AspectOverrides;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;

import net.minecraft.world.item.ItemStack;

public interface ItemAspectAccess {
    AspectOverrides overrides();

    AspectCatalog catalog();

    ItemAspectResolver direct();

    ItemAspectResolver equipment();

    ItemBaseAspectSession baseSession();

    LegacyItemIdentity identity();

    Map<String, RecipeAspectData.Key> spawnEggs();

    Optional<RecipeAspectData.Key> potionKey(ItemStack stack);

    AspectAmounts recipeObject(RecipeAspectData.Key key);
}
