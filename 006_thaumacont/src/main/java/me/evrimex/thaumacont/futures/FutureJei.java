/*
 * JEI plugin that, once the runtime exists, removes the old furnace item from JEI's ingredient
 * list when RestoredIntegration asks for it to be hidden.
 */
package me.evrimex.thaumacont.futures;

import me.evrimex.thaumacont.futures.expansion.RestoredIntegration;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

@mezz.jei.api.JeiPlugin
public final class FutureJei implements IModPlugin {
    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.parse("thaumacont_futures:jei");
    }

    @Override
    public void onRuntimeAvailable(final IJeiRuntime runtime) {
        if (!RestoredIntegration.hideOldFurnace()) return;
        final var old = ForgeRegistries.ITEMS.getValue(RestoredIntegration.OLD_FURNACE);
        // Both null and Items.f_41852_ mean there is no real item to hide, so the removal is
        // skipped.
        if (old == null || old == net.minecraft.world.item.Items.f_41852_) return;
        runtime.getIngredientManager().removeIngredientsAtRuntime(
            VanillaTypes.ITEM_STACK, java.util.List.of(new ItemStack(old)));
    }
}
