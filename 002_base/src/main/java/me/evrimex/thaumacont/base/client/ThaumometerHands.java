/*
 * Replaces the first-person hand rendering with a custom pose whenever the local player holds the
 * thaumometer item. The pose shows both player arms around the thaumometer model. The main hand
 * takes priority. An off-hand thaumometer only takes over while the player uses the off hand or
 * during a short countdown afterwards. The tick handler keeps that countdown in shared static
 * state and resets it when the player object changes. The render handler reads it each frame and
 * cancels the vanilla hand events it replaces.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.base.content.TCItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public class ThaumometerHands {
    /**
     * Remembers the player the countdown belongs to, so a new LocalPlayer starts from zero.
     */
    private static LocalPlayer lastPlayer;
    private static int offhandHoldTicks;

    private ThaumometerHands() {
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Counts once per client tick, only at the end phase.
        if (event.phase != TickEvent.Phase.END) return;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != lastPlayer) {
            lastPlayer = player;
            offhandHoldTicks = 0;
        }
        // The countdown applies only when the thaumometer is in the off hand and not also in the
        // main hand. In every other case it is cleared.
        if (player == null || !player.m_21206_().m_150930_(TCItems.THAUMOMETER.get()) || player.m_21205_().m_150930_(TCItems.THAUMOMETER.get())) {
            offhandHoldTicks = 0;
            return;
        }
        // keep the off-hand pose shown for a few ticks after use ends
        if (player.m_6117_() && player.m_7655_() == InteractionHand.OFF_HAND) offhandHoldTicks = 10;
        else if (offhandHoldTicks > 0) offhandHoldTicks -= 1;
    }

    @SubscribeEvent
    public static void render(RenderHandEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        // A thaumometer in both hands resolves to the main hand.
        InteractionHand hand = player.m_21205_().m_150930_(TCItems.THAUMOMETER.get()) ? InteractionHand.MAIN_HAND : player.m_21206_().m_150930_(TCItems.THAUMOMETER.get()) ? InteractionHand.OFF_HAND : null;
        if (hand == null) return;
        // An off-hand thaumometer is skipped, leaving vanilla rendering in place, in two cases.
        // One is while the player is using the other hand. The other is when the player is not
        // using anything and the countdown is zero or belongs to an earlier player.
        if (hand == InteractionHand.OFF_HAND && (player.m_6117_() ? player.m_7655_() != hand : (player != lastPlayer || offhandHoldTicks == 0))) return;
        // Both hand events are cancelled so vanilla draws neither hand. The custom pose is drawn
        // only during the event for the chosen hand.
        event.setCanceled(true);
        if (event.getHand() != hand) return;
        PoseStack stack = event.getPoseStack();
        MultiBufferSource source = event.getMultiBufferSource();
        stack.m_85836_();
        float equip = event.getEquipProgress();
        float swing = event.getSwingProgress();
        // Peaks at 1 midway through a swing: swing 0.25 gives sin(0.5 pi) = 1. It is 0 at the
        // start and end.
        float sw = (float) Math.sin(Math.sqrt(swing) * Math.PI);
        // The equip progress lowers the whole pose by 0.6 per unit while the item is switched in.
        stack.m_85837_(0.56, -0.52 - equip * 0.6, -0.72);
        stack.m_252781_(Axis.f_252436_.m_252977_(45.0f - (float) Math.sin(swing * swing * Math.PI) * 20.0f));
        stack.m_252781_(Axis.f_252403_.m_252977_(-80.0f * sw));
        stack.m_252781_(Axis.f_252529_.m_252977_(-80.0f * sw));
        stack.m_85841_(0.4f, 0.4f, 0.4f);
        stack.m_85837_(-0.5, -0.5, -0.5);
        stack.m_85837_(1, 0.75, -1);
        stack.m_252781_(Axis.f_252436_.m_252977_(-135f));
        stack.m_85837_(-0.56, 0.52 + equip * 1.5, 0.72);
        stack.m_252781_(Axis.f_252436_.m_252977_(90f));
        stack.m_85837_(0, 0, -0.72);
        stack.m_252781_(Axis.f_252436_.m_252977_(90f));
        // Arms are drawn only when m_20145_ is false and the renderer is a PlayerRenderer. Side -1
        // and 1 mirror the offsets and rotations, and each arm's push and pop keeps its transform
        // out of the model's.
        if (!player.m_20145_() && mc.m_91290_().m_114382_(player) instanceof PlayerRenderer renderer) {
            for (int side : new int[]{-1, 1}) {
                stack.m_85836_();
                stack.m_85841_(5f, 5f, 5f);
                stack.m_85837_(0, -0.6, 1.1 * side);
                stack.m_252781_(Axis.f_252529_.m_252977_(-45 * side));
                stack.m_252781_(Axis.f_252403_.m_252977_(-31));
                stack.m_252781_(Axis.f_252436_.m_252977_(-65 * side));
                renderer.m_117770_(stack, source, event.getPackedLight(), player);
                stack.m_85849_();
            }
        }
        stack.m_252781_(Axis.f_252403_.m_252977_(90f));
        stack.m_85837_(0.4, -0.4, 0);
        stack.m_85841_(2, 2, 2);
        // The pop after this call balances the push made before the first transform, leaving the
        // event's pose stack as it was received.
        ThaumometerRenderer.instance().renderModel(stack, source, event.getPackedLight(), OverlayTexture.f_118083_, true);
        stack.m_85849_();
    }
}
