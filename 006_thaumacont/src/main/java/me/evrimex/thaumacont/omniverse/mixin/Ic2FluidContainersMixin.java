/*
 * Replaces IC2's RecipeInputFluidContainer.getContainerItems with an index of empty fluid
 * containers, built once from the item registry and kept in the static containerItems cache. For
 * each item, a drain call reports the container left behind. That container is kept only if
 * draining it again gives an empty stack, and strictly equal duplicates are dropped. Later calls
 * return the cached list directly.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import ic2.core.fluid.FluidHandler;
import ic2.core.fluid.Ic2FluidStack;
import ic2.core.util.StackUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.apache.commons.lang3.mutable.MutableObject;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "ic2.core.recipe.input.RecipeInputFluidContainer", remap = false)
public abstract class Ic2FluidContainersMixin {

    @Shadow private static volatile List<ItemStack> containerItems;

    @Inject(method = "getContainerItems", at = @At("HEAD"), cancellable = true, remap = false)
    private static void omniverse$indexContainers(CallbackInfoReturnable<List<ItemStack>> callback) {
        // Any cached list, even an empty one, short-circuits the build; only null triggers it.
        if (containerItems != null) {
            callback.setReturnValue(containerItems);
            return;
        }
        ArrayList<ItemStack> result = new ArrayList<>();
        IdentityHashMap<Item, List<ItemStack>> byItem = new IdentityHashMap<>();
        // drainMb stores the leftover container in this holder. The holder is shared across items,
        // so its value is read right after each call.
        MutableObject<ItemStack> container = new MutableObject();
        for (Item item : BuiltInRegistries.f_257033_) {
            if (item == Items.f_41852_) {
                continue;
            }
            ItemStack stack = new ItemStack(item);
            Ic2FluidStack drained = FluidHandler.drainMb(stack, Integer.MAX_VALUE, false, container);
            // A null drain result skips the item, and so does an empty leftover container.
            if (drained == null) {
                continue;
            }
            ItemStack empty = container.getValue();
            if (empty.m_41619_()) {
                continue;
            }
            // The leftover is drained again and accepted only when that gives a non-null, empty
            // result, so a leftover that still holds fluid is dropped.
            Ic2FluidStack remaining = FluidHandler.drainMb(empty, Integer.MAX_VALUE, true, null);
            if (remaining == null || !remaining.isEmpty()) {
                continue;
            }
            // Grouping by Item identity limits the strict-equality scan to containers of the same
            // item. For example, two filled items that leave the same empty container add it only
            // once.
            List<ItemStack> equivalents = byItem.computeIfAbsent(empty.m_41720_(), ignored -> new ArrayList<>());
            if (equivalents.stream().anyMatch(previous -> StackUtil.checkItemEqualityStrict(previous, empty))) {
                continue;
            }
            equivalents.add(empty);
            result.add(empty);
        }
        // The list is cached before it is returned, so the same instance is handed out from then
        // on.
        containerItems = result;
        callback.setReturnValue(result);
    }
}
