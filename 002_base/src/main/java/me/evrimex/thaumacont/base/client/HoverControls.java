/*
 * Client tick handler and HUD drawing for the hover harness. Each tick it keeps the local player's
 * flying flag in step with HoverFlight.active and forwards toggle-key presses to the server as a
 * HoverTogglePacket. While the player hovers, it damps horizontal speed and replays a quiet
 * looping sound. render draws the fuel gauge and an animated indicator beside the chestplate icon.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.HoverFlight;
import me.evrimex.thaumacont.base.content.HoverFuel;
import me.evrimex.thaumacont.base.content.TCEnchantments;
import me.evrimex.thaumacont.base.content.TCSounds;
import me.evrimex.thaumacont.base.network.HoverTogglePacket;
import me.evrimex.thaumacont.base.network.TCNetwork;

import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public class HoverControls {

    public static KeyMapping TOGGLE;

    private static final ResourceLocation PARTICLES =
            ResourceLocation.parse("thaumacontinuum:textures/misc/particles.png");

    /**
     * Wall-clock time in milliseconds before which the hover sound will not replay.
     */
    private static long nextSound;
    /**
     * Last local player object seen. A different object, including null, resets nextSound so the
     * sound can start at once for the new player.
     */
    private static Object playerIdentity;

    private HoverControls() {}

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (playerIdentity != player) { playerIdentity = player; nextSound = 0; }
        if (player == null) return;

        // Applies only outside creative and spectator and when the player may fly. The flying flag
        // is then driven entirely by the hover state, so switching hover off drops the player.
        if (!player.m_150110_().f_35937_
                && !player.m_5833_()
                && HoverFlight.equipped(player)
                && player.m_150110_().f_35936_) {
            player.m_150110_().f_35935_ = HoverFlight.active(player);
        }

        if (event.phase == TickEvent.Phase.START) {
            // Drains every queued click even when no packet is sent, so presses made while a
            // screen is open do not fire later.
            while (TOGGLE.m_90859_()) {
                if (mc.f_91080_ == null && HoverFlight.equipped(player)) {
                    TCNetwork.CHANNEL.sendToServer(new HoverTogglePacket());
                }
            }
            // The start phase only handles input; movement damping and sound run once per tick in
            // the end phase.
            return;
        }
        if (mc.m_91104_()
                || !HoverFlight.equipped(player)
                || player.m_150110_().f_35937_
                || !player.m_150110_().f_35935_
                || !HoverFlight.active(player)) return;

        ItemStack chestplate = player.m_6844_(EquipmentSlot.CHEST);
        int haste = EnchantmentHelper.m_44843_(TCEnchantments.HASTE.get(), chestplate);
        float inertia = HoverFuel.inertia(haste, HoverFlight.girdle(player));
        // Scales X and Z velocity by inertia and leaves Y untouched. Inertia comes from the
        // chestplate's HASTE level and the girdle.
        player.m_20256_(player.m_20184_().m_82542_(inertia, 1.0, inertia));

        long now = Util.m_137550_();
        if (now > nextSound) {
            // Replays at most every 1.2 s, at volume 0.05, with a pitch between 1.0 and 1.05.
            nextSound = now + 1200L;
            player.m_5496_(TCSounds.JACOBS.get(),
                    0.05F, 1.0F + player.m_217043_().m_188501_() * 0.05F);
        }
    }

    public static void render(GuiGraphics gfx, int height) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91066_.f_92062_ || !HoverFlight.equipped(player)) return;

        ItemStack chestplate = player.m_6844_(EquipmentSlot.CHEST);
        // Scales fuel to a 48-pixel bar; for example, fuel 32 gives round(32 / 64 × 48) = 24.
        int fill = Math.round(HoverFuel.fuel(chestplate) / 64.0F * 48.0F);
        gfx.m_280246_(0, 1.0F, 0.75F, 1.0F);
        // Both y and texture v shift by fill, so the bar grows upward from a fixed bottom at
        // height/2 + 24. It is drawn first, under the frame that follows.
        LegacyGui.blit(gfx, PARTICLES, 6, height / 2 + 24 - fill,
                224, 48 - fill, 8, fill);
        gfx.m_280246_(1, 1.0F, 1.0F, 1.0F);
        LegacyGui.blit(gfx, PARTICLES, 5, height / 2 - 28, 240, 0, 10, 56);

        if (HoverFlight.active(player)) {
            gfx.m_280246_(1, 1.0F, 1.0F, 0.66F);
            // Cycles 14 frames, each 16 pixels wide, over 700 ms; for example, 375 ms gives frame
            // 7 and u = 112. The chestplate icon is drawn at the same spot afterwards, on top of
            // it.
            LegacyGui.blit(gfx, PARTICLES, 2, height / 2 - 43,
                    16 * (int) (Util.m_137550_() % 700 / 50), 32, 16, 16);
            gfx.m_280246_(1, 1.0F, 1.0F, 1.0F);
        }
        gfx.m_280480_(chestplate, 2, height / 2 - 43);
    }
}
