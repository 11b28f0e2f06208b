/*
 * Shows how unstable an infusion is while the player, wearing revealing gear, looks at a runic
 * matrix: once a second the client asks the server for the matrix's risk, and the answer is drawn
 * under the crosshair as the recipe's instability, what the altar adds and the current total.
 * Looking away, or an answer without a risk, hides it.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.InfusionMatrixBlock;
import me.evrimex.thaumacont.base.content.InfusionRisk;
import me.evrimex.thaumacont.base.content.RevealingGear;
import me.evrimex.thaumacont.base.network.InfusionRiskReply;
import me.evrimex.thaumacont.base.network.InfusionRiskRequest;
import me.evrimex.thaumacont.base.network.TCNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public final class InfusionRiskOverlay {
    private static BlockPos looked;
    private static InfusionRisk risk;

    private InfusionRiskOverlay() {
    }

    /** The matrix the player looks at with revealing gear, or null. */
    private static BlockPos target() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || !RevealingGear.visible(minecraft.f_91074_, false)
                || !(minecraft.f_91077_ instanceof BlockHitResult hit)) return null;
        return minecraft.f_91073_.m_8055_(hit.m_82425_()).m_60734_() instanceof InfusionMatrixBlock ? hit.m_82425_() : null;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (event.phase != TickEvent.Phase.END || minecraft.f_91073_ == null) return;
        BlockPos target = target();
        if (target == null || !target.equals(looked)) risk = null;
        looked = target;
        if (target != null && minecraft.f_91073_.m_46467_() % 20 == 0) TCNetwork.CHANNEL.sendToServer(new InfusionRiskRequest(target));
    }

    public static void receive(InfusionRiskReply packet, Connection source) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.m_91403_() == null || minecraft.m_91403_().m_104910_() != source || !packet.pos().equals(looked)) return;
        risk = packet.risk();
    }

    /** Its overlay, registered with the client's others on the mod's bus (TCClientRegistration). */
    public static void overlays(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("infusion_risk", (gui, graphics, partial, width, height) -> {
            if (risk == null || looked == null) return;
            var font = Minecraft.m_91087_().f_91062_;
            String text = I18n.m_118938_("thaumacontinuum.infusion.risk", risk.recipe(), risk.environment(), risk.current());
            graphics.m_280488_(font, text, width / 2 - font.m_92895_(text) / 2, height / 2 + 12, risk.current() > 10 ? 0xFFFF5555 : 0xFFFFFFFF);
        });
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        looked = null;
        risk = null;
    }
}
