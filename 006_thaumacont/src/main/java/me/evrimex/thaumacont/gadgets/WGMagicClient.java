/*
 * Handles client-side rendering for the gadget magic. hidden decides whether invisible_gear hides
 * a player's stack from the local viewer. The render handler lets an unveiling viewer reveal other
 * players through WGEffects, and EffectIcon draws the effect sprites from one shared sheet.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.function.IntSupplier;

import me.evrimex.thaumacont.base.client.LegacyGui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "thaumacont_gadgets")
public class WGMagicClient {
    public static boolean hidden(ItemStack stack, LivingEntity wearer) {
        if (!(wearer instanceof Player)) return false;
        int level = WGMagic.level(stack, "invisible_gear");
        // Level 2 or more always hides, and level 1 hides only when m_20145_ is true. Even then
        // the wearer's own view stays hidden, while an unveiling viewer still sees another
        // player's gear.
        return (level > 1 || level > 0 && wearer.m_20145_()) && (
                wearer == Minecraft.m_91087_().f_91074_ ||
                        !SpectralBuffers.unveiling(Minecraft.m_91087_().f_91074_));
    }

    @SubscribeEvent
    public static void reveal(RenderLivingEvent.Pre<?, ?> event) {
        LocalPlayer viewer = Minecraft.m_91087_().f_91074_;
        // Needs a local player and skips the viewer's own model; both m_20177_(viewer) and
        // unveiling must be true.
        if (viewer != null && event.getEntity() instanceof Player player &&
            player != viewer && player.m_20177_(viewer) && SpectralBuffers.unveiling(viewer)) {
            WGEffects.reveal(player);
        }
    }

    /**
     * Sprites are 18-pixel squares in a row at y 198 of the sheet, with the column chosen by
     * index, so index 2 starts at x 36.
     */
    public static class EffectIcon implements IClientMobEffectExtensions {
        private final IntSupplier index;
        private static final ResourceLocation IMAGE = new ResourceLocation("thaumacont_gadgets", "textures/gui/potioneffects.png");

        public EffectIcon(int index) {
            this(() -> index);
        }

        public EffectIcon(IntSupplier index) {
            this.index = index;
        }

        @Override
        public boolean renderInventoryIcon(MobEffectInstance effect, EffectRenderingInventoryScreen<?> gui, GuiGraphics guiGraphics, int x, int y, int z) {
            LegacyGui.blit(guiGraphics, IMAGE, x, y + 7, index.getAsInt() * 18, 198, 18, 18);
            return true;
        }

        @Override
        public boolean renderGuiIcon(MobEffectInstance effect, Gui gui, GuiGraphics guiGraphics, int x, int y, float z, float alpha) {
            // Tints by alpha for the HUD fade and resets to opaque afterwards so later drawing is
            // not faded; returning true tells Forge the icon was drawn.
            guiGraphics.m_280246_(1, 1, 1, alpha);
            LegacyGui.blit(guiGraphics, IMAGE, x + 3, y + 3, index.getAsInt() * 18, 198, 18, 18);
            guiGraphics.m_280246_(1, 1, 1, 1);
            return true;
        }
    }
}
