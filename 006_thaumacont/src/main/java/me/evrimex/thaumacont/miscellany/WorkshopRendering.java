/*
 * Client-only mod bus subscriber that registers block entity renderers. It draws the phase relay
 * beam through VisRelayBeam and shows pedestal contents as floating, spinning, stacked items.
 */
package me.evrimex.thaumacont.miscellany;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.base.client.VisRelayBeam;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Both renderers use m_46467_() % 32768 plus partial as time, which keeps the float small. A relay
 * without a level uses 0. The pedestal draws slots 0 and 1; when both are filled they sit at x
 * 0.26 and 0.74 at scale 0.56, otherwise at 0.5 and 0.78. The bob adds i so the slots move out of
 * phase. Copies: count above 32 gives 4, above 8 gives 3, above 1 gives 2. For example, 16 items
 * give 3 copies, and copy 2 sits at offset 0, 0.11, 0.045.
 */
@Mod.EventBusSubscriber(modid = Miscellany.ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT) public final class WorkshopRendering { private WorkshopRendering() {} @SubscribeEvent public static void setup(EntityRenderersEvent.RegisterRenderers e) { e.registerBlockEntityRenderer(Miscellany.RELAY_ENTITY.get(), c -> (PhaseRelay relay, float partial, PoseStack pose, MultiBufferSource buffer, int light, int overlay) -> VisRelayBeam.render(relay, (relay.m_58904_() == null ? 0L : relay.m_58904_().m_46467_() % 32768L) + partial, pose, buffer)); e.registerBlockEntityRenderer(Miscellany.PEDESTAL_ENTITY.get(), c -> (ExtendedPedestal pedestal, float partial, PoseStack pose, MultiBufferSource buffer, int light, int overlay) -> { if (pedestal.m_58904_() == null) return; Minecraft mc = Minecraft.m_91087_(); float time = pedestal.m_58904_().m_46467_() % 32768L + partial; boolean both = !pedestal.m_8020_(0).m_41619_() && !pedestal.m_8020_(1).m_41619_(); for (int i = 0; i < 2; i++) { ItemStack stack = pedestal.m_8020_(i); if (stack.m_41619_()) continue; int copies = stack.m_41613_() > 32 ? 4 : stack.m_41613_() > 8 ? 3 : stack.m_41613_() > 1 ? 2 : 1; pose.m_85836_(); pose.m_85837_(both ? i == 0 ? 0.26 : 0.74 : 0.5, 1.11 + Math.sin(time * 0.06 + i) * 0.025, 0.5); float size = both ? 0.56f : 0.78f; pose.m_85841_(size, size, size); pose.m_252781_(Axis.f_252436_.m_252977_(time % 360f)); for (int copy = 0; copy < copies; copy++) { pose.m_85836_(); pose.m_85837_(copy % 2 * 0.045, copy * 0.055, copy / 2 * 0.045); mc.m_91291_().m_269128_(stack, ItemDisplayContext.GROUND, light, overlay, pose, buffer, pedestal.m_58904_(), 0); pose.m_85849_(); } pose.m_85849_(); } }); } }
