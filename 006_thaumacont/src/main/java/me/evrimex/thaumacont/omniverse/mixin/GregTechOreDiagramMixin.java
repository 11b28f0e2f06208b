/*
 * After GTOreByProduct is constructed for a material, it hands the widget's shadowed item input,
 * item output, fluid input and chance collections to ArcaneOreDiagram.apply, together with
 * level.m_7465_() from the current client level. The collections are passed by reference, so any
 * change the helper makes lands in the widget's own fields. When the helper returns true,
 * hasChemBath is set.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.recipe.content.Content;
import com.gregtechceu.gtceu.integration.xei.entry.fluid.FluidEntryList;
import com.gregtechceu.gtceu.integration.xei.entry.item.ItemEntryList;
import com.gregtechceu.gtceu.integration.xei.widgets.GTOreByProduct;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;

import me.evrimex.thaumacont.omniverse.compat.gregtech.ArcaneOreDiagram;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GTOreByProduct.class, remap = false)
public abstract class GregTechOreDiagramMixin {

    @Shadow @Final protected List<ItemEntryList> itemInputs;

    @Shadow @Final protected NonNullList<ItemStack> itemOutputs;

    @Shadow @Final protected List<FluidEntryList> fluidInputs;

    @Shadow @Final private Int2ObjectMap<Content> chances;

    /**
     * Unlike the other shadows, this field is not final, so it can be changed after the
     * constructor returns.
     */
    @Shadow private boolean hasChemBath;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void omniverse$actualRecipes(Material material, CallbackInfo callback) {
        // Without a client level, the widget keeps the data its constructor built and hasChemBath
        // is untouched.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level != null && ArcaneOreDiagram.apply(material, level.m_7465_(), itemInputs, itemOutputs, fluidInputs, chances)) {
            hasChemBath = true;
        }
    }
}
