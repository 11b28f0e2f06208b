/*
 * Replaces the JEI drawing of an Ex Deorum crucible heat source entry when its block is
 * thaumacontinuum:nitor. It reads the entry's block state and melt rate through
 * ExDeorumHeatRecipeAccessor and checks whether the client's
 * thaumacont_futures:exdeorum/heat_nitor recipe governs that block under the same conditions
 * ExDeorumHeatMixin uses. It then draws the multiplier label and the block's item itself and
 * cancels the original draw. The label reads 1.5 in that case because ExDeorumHeatMixin switches
 * the real rate between 1 and 2.
 */
package me.evrimex.thaumacont.futures.mixin;

import me.evrimex.thaumacont.futures.compat.exdeorum.ExDeorumCompat;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import thedarkcolour.exdeorum.recipe.crucible.CrucibleHeatRecipe;

@Pseudo
@Mixin(targets = "thedarkcolour.exdeorum.compat.jei.CrucibleHeatSourcesCategory", remap = false)
public abstract class ExDeorumHeatDisplayMixin {
    @Inject(method = "draw(Lthedarkcolour/exdeorum/compat/jei/CrucibleHeatSourceRecipe;Lmezz/jei/api/gui/ingredient/IRecipeSlotsView;Lnet/minecraft/client/gui/GuiGraphics;DD)V",
            at = @At("HEAD"), cancellable = true)
    private void futures$nitorIcon(@Coerce Object recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics graphics, double mouseX, double mouseY, CallbackInfo ci) {
        ExDeorumHeatRecipeAccessor accessor = (ExDeorumHeatRecipeAccessor) recipe;
        Block block = accessor.futures$blockState().m_60734_();
        // Every other block returns here, and Ex Deorum's own draw runs unchanged.
        if (!ResourceLocation.parse("thaumacontinuum:nitor").equals(ForgeRegistries.BLOCKS.getKey(block))) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // With no client level loaded, nativeRecipe is null, the match fails and the raw melt rate
        // is shown.
        Recipe<?> nativeRecipe = level == null ? null
                : level.m_7465_().m_44043_(ResourceLocation.parse("thaumacont_futures:exdeorum/heat_nitor")).orElse(null);
        // Each condition mirrors one in ExDeorumHeatMixin (compat enabled, rate 2, recipe heat
        // value 2, predicate accepting the block), so the label only changes where that mixin
        // changes the rate.
        boolean matchesNativeHeat = ExDeorumCompat.enabled()
                && accessor.futures$meltRate() == 2
                && nativeRecipe instanceof CrucibleHeatRecipe nitor
                && nitor.heatValue() == 2
                && nitor.blockPredicate().test(accessor.futures$blockState());
        Object meltRate = matchesNativeHeat ? "1.5" : accessor.futures$meltRate();
        MutableComponent text = Component.m_237110_("gui.exdeorum.category.crucible_heat_source.multiplier", meltRate);
        Font font = Minecraft.m_91087_().f_91062_;
        // The label is centred on x=60 by subtracting half its measured width; a label 40 wide is
        // drawn at x=40.
        graphics.m_280614_(font, text, 60 - font.m_92852_(text) / 2, 5, -8355712, false);
        graphics.m_280480_(new ItemStack(block), 52, 24);
        // Cancelling stops the original method from drawing its own label and icon over this one.
        ci.cancel();
    }
}
