/*
 * Client side of the kinetic and relocation wand focuses. It turns attack, use, scroll and
 * change-area input into numeric action packets for CreateFocusNetwork, and it draws the
 * relocation selection box. Static flags carry key state between events: keys and scroll react to
 * input events, while tick, at each client tick end, detects releases, open screens and hand
 * changes and resets the flags. program is entered from a server packet and opens the programming
 * screen.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import me.evrimex.thaumacont.base.client.WandKeys;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.createmod.catnip.outliner.Outliner;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/** Client input handling and selection outline for the kinetic and relocation focuses. */
public final class CreateFocusClient {
    /**
     * Set when a use press sends its start packet and cleared when tick sends the stop, so
     * repeated use triggers do not resend the start.
     */
    private static boolean using;
    /**
     * Latches the relocation attack so that holding the key sends one packet. tick clears it once
     * the attack key is up.
     */
    private static boolean attackDown;
    /**
     * Holds the change-area key state from the previous tick, so only a fresh press acts.
     */
    private static boolean areaDown;
    /**
     * The hand that began the current use. The stop packet names this hand even if the wand has
     * since moved.
     */
    private static InteractionHand activeHand = InteractionHand.MAIN_HAND;

    public static void register(IEventBus modBus) {
        IEventBus bus = MinecraftForge.EVENT_BUS;
        bus.addListener(CreateFocusClient::keys);
        bus.addListener(CreateFocusClient::scroll);
        bus.addListener(CreateFocusClient::tick);
        bus.addListener(KineticFocusEffects::render);
        // Layer 0 takes the focus's own colour with the top alpha byte forced on. Every other
        // layer gets opaque white, which leaves it untinted.
        modBus.addListener((RegisterColorHandlersEvent.Item event) -> event.register(
                (stack, tint) -> tint == 0
                        ? 0xFF000000 | ((WandFocusItem) stack.m_41720_()).color(stack) : 0xFFFFFFFF,
                new ItemLike[]{ArcaneCreateContent.KINETIC_FOCUS.get(), ArcaneCreateContent.RELOCATION_FOCUS.get()}));
        modBus.addListener((ModelEvent.RegisterAdditional event) -> {
            event.register(ResourceLocation.parse("thaumacont_omniverse:item/focus_kinetic_orn"));
            event.register(ResourceLocation.parse("thaumacont_omniverse:item/focus_relocation_orn"));
        });
    }

    /**
     * Checks hands in InteractionHand.values() order and returns the first one holding a
     * non-sceptre casting wand with a kinetic or relocation focus attached. Returns null when no
     * hand qualifies or there is no player.
     */
    private static InteractionHand hand() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return null;
        }
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack wand = player.m_21120_(hand);
            ItemStack focus = WandFocusItem.attached(wand);
            if (wand.m_41720_() instanceof CastingWandItem casting
                    && !casting.isSceptre(wand)
                    && (focus.m_41720_() instanceof KineticFocusItem
                            || focus.m_41720_() instanceof RelocationFocusItem)) {
                return hand;
            }
        }
        return null;
    }

    private static void keys(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.m_91087_();
        InteractionHand hand = hand();
        if (hand == null || mc.f_91080_ != null || !ArcaneContraptions.enabled()) {
            return;
        }
        ItemStack focus = WandFocusItem.attached(mc.f_91074_.m_21120_(hand));
        if (event.isAttack() && focus.m_41720_() instanceof RelocationFocusItem) {
            // Cancelling without a swing stops vanilla from attacking or using anything while the
            // focus handles the key.
            event.setCanceled(true);
            event.setSwingHand(false);
            if (!attackDown) {
                CreateFocusNetwork.send(hand, 2, 0);
                attackDown = true;
            }
        } else if (event.isUseItem()) {
            event.setCanceled(true);
            event.setSwingHand(false);
            if (!using) {
                activeHand = hand;
                using = true;
                CreateFocusNetwork.send(hand, 0, 0);
                // Only a relocation focus or an unprogrammed kinetic focus enters the item-use
                // state. A programmed kinetic focus only sends the start packet.
                if (focus.m_41720_() instanceof RelocationFocusItem
                        || !KineticFocusItem.programmed(focus)) {
                    mc.f_91074_.m_6672_(hand);
                }
            }
        }
    }

    private static void scroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        InteractionHand hand = hand();
        if (hand == null || mc.f_91080_ != null) {
            return;
        }
        ItemStack focus = WandFocusItem.attached(mc.f_91074_.m_21120_(hand));
        // Scrolling is taken over only while use is held with a relocation focus. Any delta is
        // reduced to a step of 1 or -1, and cancelling the event keeps the hotbar from moving.
        if (focus.m_41720_() instanceof RelocationFocusItem && mc.f_91066_.f_92095_.m_90857_()
                && event.getScrollDelta() != 0) {
            event.setCanceled(true);
            CreateFocusNetwork.send(hand, 3, event.getScrollDelta() > 0 ? 1 : -1);
        }
    }

    private static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            using = attackDown = areaDown = false;
            return;
        }
        if (!mc.f_91066_.f_92096_.m_90857_()) {
            attackDown = false;
        }
        if (using && (!mc.f_91066_.f_92095_.m_90857_() || mc.f_91080_ != null || hand() != activeHand)) {
            // The stop code is 1 for a plain key release and 7 when a screen opened or the wand
            // left the active hand. For example, opening the inventory mid-use sends 7.
            boolean released = !mc.f_91066_.f_92095_.m_90857_() && mc.f_91080_ == null && hand() == activeHand;
            CreateFocusNetwork.send(activeHand, released ? 1 : 7, 0);
            mc.f_91074_.m_5810_();
            using = false;
        }
        if (mc.f_91080_ != null) {
            return;
        }

        boolean area = WandKeys.CHANGE_AREA.m_90857_();
        boolean pressed = area && !areaDown;
        // areaDown is updated before the hand check, so a press made while not holding a wand does
        // not count as new later.
        areaDown = area;
        InteractionHand hand = hand();
        if (hand == null) {
            return;
        }
        ItemStack focus = WandFocusItem.attached(mc.f_91074_.m_21120_(hand));
        if (focus.m_41720_() instanceof KineticFocusItem && pressed) {
            // Sneaking with a programmed kinetic focus sends code 5. Otherwise the speed screen
            // opens, starting at the focus's current rpm.
            if (mc.f_91074_.m_6144_() && KineticFocusItem.programmed(focus)) {
                CreateFocusNetwork.send(hand, 5, 0);
            } else {
                mc.m_91152_(new FocusSpeedScreen(hand, KineticFocusItem.rpm(focus)));
            }
        }
        // The outline shows only once a first corner is stored and the player is in the dimension
        // it was picked in.
        if (focus.m_41720_() instanceof RelocationFocusItem && focus.hasTag()
                && focus.m_41783_().m_128441_("RelocationCorner")
                && focus.m_41783_().m_128461_("RelocationDimension")
                        .equals(mc.f_91073_.m_46472_().m_135782_().toString())) {
            BlockPos a = BlockPos.m_122022_(focus.m_41783_().m_128454_("RelocationCorner"));
            Vec3 eye = mc.f_91074_.m_146892_();
            // The ray reaches 16 blocks and stops at block outlines, ignoring fluids. On a miss,
            // the box collapses to the stored corner alone.
            BlockHitResult hit = mc.f_91073_.m_45547_(new ClipContext(
                    eye, eye.m_82549_(mc.f_91074_.m_20154_().m_82490_(16.0D)),
                    ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, mc.f_91074_));
            BlockPos b = hit.m_6662_() == HitResult.Type.BLOCK ? hit.m_82425_() : a;
            int size = RelocationFocusItem.boxSize(focus);
            // Each axis span must be less than boxSize. With size 8 and a corner at x 0, a target
            // at x 7 is valid and one at x 8 is not.
            boolean valid = Math.abs(a.getX() - b.getX()) < size
                    && Math.abs(a.getY() - b.getY()) < size
                    && Math.abs(a.getZ() - b.getZ()) < size;
            Outliner.getInstance()
                    .showAABB("thaumacont_omniverse:relocation_selection", new AABB(a).m_82367_(new AABB(b)))
                    .colored(valid ? 0xA777E8 : 0xDD4444)
                    .lineWidth(0.0625f);
        }
    }

    public static void program(CreateFocusNetwork.Program packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        ItemStack focus = WandFocusItem.attached(mc.f_91074_.m_21120_(packet.hand()));
        // The packet is ignored unless KineticFocusItem.programmed accepts the focus now held in
        // that hand.
        if (!KineticFocusItem.programmed(focus)) {
            return;
        }
        mc.m_91152_(new FocusProgramScreen(packet.hand(), packet.program(),
                KineticFocusItem.programSize(focus)));
    }

    private CreateFocusClient() { }
}
