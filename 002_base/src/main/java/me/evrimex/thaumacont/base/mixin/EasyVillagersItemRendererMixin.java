/*
 * Redirects the VillagerRenderer construction inside renderByItem, so that a
 * LegacyVillagerRenderer is built from the same context instead.
 */
package me.evrimex.thaumacont.base.mixin;

import me.evrimex.thaumacont.base.client.LegacyVillagerRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.VillagerRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Villager items are rendered with the legacy villager renderer instead of the vanilla one. */
@Mixin(targets = "de.maxhenkel.easyvillagers.items.render.VillagerItemRenderer", remap = false)
public class EasyVillagersItemRendererMixin {
    /**
     * A NEW redirect must return something assignable to VillagerRenderer, so
     * LegacyVillagerRenderer has to stay a subclass of it. Every such construction in renderByItem
     * is replaced, and a fresh instance is still created on each call.
     */
    @Redirect(method = "renderByItem", at = @At(value = "NEW", target = "net/minecraft/client/renderer/entity/VillagerRenderer"))
    private VillagerRenderer thaumcraft$professionSkin(EntityRendererProvider.Context context) {
        return new LegacyVillagerRenderer(context);
    }
}
