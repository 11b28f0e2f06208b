/*
 * Filters what Forestry bees produce while the FORESTRY_BEES future group is disabled. After
 * produceStacks returns, a bee whose active or inactive species id is under thaumacont_futures
 * produces nothing. Any other bee keeps its output minus stacks of thaumacont_futures items. When
 * the group is enabled, output is left untouched.
 */
package me.evrimex.thaumacont.futures.mixin;

import forestry.api.apiculture.IBeeHousing;
import forestry.api.genetics.IIndividual;

import java.util.List;

import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "forestry.apiculture.genetics.Bee", remap = false)
public abstract class ForestryFeatureProductionMixin {
    @Inject(method = "produceStacks", at = @At("RETURN"), cancellable = true, remap = false)
    private void omniverse$products(IBeeHousing housing, CallbackInfoReturnable<List<ItemStack>> ci) {
        if (FutureFeatures.Group.FORESTRY_BEES.enabled()) return;
        IIndividual bee = (IIndividual) this;
        if (bee.getSpecies().id().m_135827_().equals("thaumacont_futures")
                || bee.getInactiveSpecies().id().m_135827_().equals("thaumacont_futures")) ci.setReturnValue(List.of());
        else ci.setReturnValue(ci.getReturnValue().stream().filter(stack -> {
            // Items with no registry key stay in the list; both replacements are unmodifiable
            // lists from List.of and Stream.toList.
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            return id == null || !id.m_135827_().equals("thaumacont_futures");
        }).toList());
    }
}
