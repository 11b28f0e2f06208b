/*
 * Client-side handlers for the accessory keys, a mid-air double jump, a narrowed field of view and
 * hidden name tags. At the end of each client tick, tick resets its state when mc.f_91073_ is
 * missing or has changed, and counts airborne ticks. While mc.f_91080_ is set it only records the
 * jump key. Otherwise it turns queued key presses into server packets and checks for a double
 * jump.
 */
package me.evrimex.thaumacont.gadgets;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_gadgets", value = Dist.CLIENT)
public class WGAccessoryClient {

    /**
     * Assigned only in keys, so tick depends on key registration having run before any client
     * tick.
     */
    public static KeyMapping CLOAK, KAMA, POUCH;
    /**
     * Jump key state from the previous tick, so that only a fresh press counts as a jump.
     */
    private static boolean jumpDown = false;
    /**
     * Allows one double jump per airborne stretch; only the ground check in tick clears it.
     */
    private static boolean jumped = false;

    @Mod.EventBusSubscriber(modid = "thaumacont_gadgets", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class AccessoryRegistration {
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent e) {
            e.register(CLOAK = new KeyMapping("key.thaumacont_gadgets.cloak", 86, "key.categories.thaumacont_gadgets"));
            e.register(KAMA = new KeyMapping("key.thaumacont_gadgets.kama", 66, "key.categories.thaumacont_gadgets"));
            e.register(POUCH = new KeyMapping("key.thaumacont_gadgets.pouch", -1, "key.categories.thaumacont_gadgets"));
        }
    }

    /**
     * Consecutive ticks in which none of the three player checks in tick held.
     */
    private static int airborneTicks = 0;
    private static ClientLevel lastWorld;

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        if (p == null || mc.f_91073_ == null) {
            jumpDown = false;
            jumped = false;
            airborneTicks = 0;
            return;
        }
        // Comparing by reference means any new level object clears the jump state, so no state
        // carries over from the previous level.
        if (mc.f_91073_ != lastWorld) {
            lastWorld = mc.f_91073_;
            jumpDown = false;
            jumped = false;
            airborneTicks = 0;
        }
        if (p.m_20096_() || p.m_20069_() || p.m_6147_()) {
            jumped = false;
            airborneTicks = 0;
        } else airborneTicks++;
        // The key is still recorded here, so a press held through this state is not treated as
        // fresh afterwards.
        if (mc.f_91080_ != null) {
            jumpDown = mc.f_91066_.f_92089_.m_90857_();
            return;
        }
        while (POUCH.m_90859_()) WGNetwork.CHANNEL.sendToServer(new WGNetwork.OpenPouch());
        while (CLOAK.m_90859_()) WGNetwork.CHANNEL.sendToServer(new WGNetwork.Activate(false));
        while (KAMA.m_90859_()) WGNetwork.CHANNEL.sendToServer(new WGNetwork.Activate(true));
        boolean jump = mc.f_91066_.f_92089_.m_90857_();
        // Mid-air double jump: only on a fresh key press after leaving the ground
        if (jump && !jumpDown && airborneTicks > 1 && !p.m_20096_() && !jumped && !p.m_20069_()
                && !p.m_150110_().f_35935_ && !p.m_20159_()
                && WGAccessories.wearing(p, "shoulders_doublejump")) {
            jumped = true;
            Vec3 v = p.m_20184_();
            MobEffectInstance boost = p.m_21124_(MobEffects.f_19603_);
            // Vertical speed is 0.42, plus 0.1 per effect level; an amplifier of 1 gives 0.42 +
            // 0.2 = 0.62.
            p.m_20334_(v.f_82479_, 0.42D + (boost == null ? 0.0D : (boost.m_19564_() + 1) * 0.1D), v.f_82481_);
            p.f_19789_ = 0.0F;
            WGNetwork.CHANNEL.sendToServer(new WGNetwork.DoubleJump());
        }
        jumpDown = jump;
    }

    @SubscribeEvent
    public static void fov(ComputeFovModifierEvent e) {
        Player p = e.getPlayer();
        // Applies only when all three player checks hold, a bow-type item is in use and the sniper
        // ring is worn.
        if (p.m_6144_() && p.m_6117_() && p.m_21211_().m_41780_() == UseAnim.BOW && WGAccessories.wearing(p, "ring_sniper"))
            e.setNewFovModifier(0.25F);
    }

    @SubscribeEvent
    public static void names(RenderNameTagEvent e) {
        // Name tags of spectral players stay hidden unless the local player is unveiling.
        if (e.getEntity() instanceof Player player && CloakItem.spectral(player) && !SpectralBuffers.unveiling(Minecraft.m_91087_().f_91074_))
            e.setResult(Event.Result.DENY);
    }

}
