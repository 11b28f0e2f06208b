/*
 * Draws the item a crucible is currently showing, taken from its Create bridge component, as an
 * extra render layer on the crucible block entity. setup registers the layer, which draws only
 * while the CREATE feature group is enabled. Each frame, render moves, tilts and scales the stack
 * from the bridge's visual state inside a pushed pose.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.base.api.client.DeviceRendering;
import me.evrimex.thaumacont.base.api.devices.DeviceExtensions;
import me.evrimex.thaumacont.base.content.CrucibleBlockEntity;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;
import me.evrimex.thaumacont.omniverse.compat.ponder.PonderRendering;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class CreateDeviceRendering {
    private CreateDeviceRendering() { }

    public static void setup() {
        // Ponder rendering setup runs from here so that it happens in the same client setup step.
        thaumicSetups();
        DeviceRendering.registerLayer(
                "thaumacont_omniverse:crucible_item",
                0,
                CrucibleBlockEntity.class,
                entity -> RevivalFeatures.Group.CREATE.enabled(),
                context -> render(
                        (CrucibleBlockEntity) context.entity(), context.partial(),
                        context.pose(), context.buffers(), context.light(), context.overlay()));
    }

    private static void thaumicSetups() {
        PonderRendering.setup();
    }

    private static void render(
            CrucibleBlockEntity crucible,
            float partial,
            PoseStack pose,
            MultiBufferSource buffers,
            int light,
            int overlay) {
        // A crucible without the bridge component, or with an empty visual stack, draws nothing.
        CrucibleBridge bridge = DeviceExtensions.component(crucible, CreateDevices.CRUCIBLE).orElse(null);
        if (bridge == null) {
            return;
        }
        ItemStack stack = bridge.visualStack();
        if (stack.m_41619_()) {
            return;
        }
        Direction direction = bridge.visualDirection();
        // A null direction forces position to 0, so the item sits centred with no arc or tilt.
        float position = direction == null ? 0.0F : bridge.visualPosition(partial);
        pose.m_85836_();
        // The item slides up to 0.65 blocks along the direction and rises by
        // 0.2·sin(|position|·π). For example, position 0.5 heading east gives x 0.825, height 1.12
        // and a 90 degree tilt.
        pose.m_85837_(
                0.5 + (direction == null ? 0.0 : direction.getStepX() * position * 0.65),
                0.92 + 0.2 * Math.sin(Math.abs(position) * Math.PI),
                0.5 + (direction == null ? 0.0 : direction.getStepZ() * position * 0.65));
        if (direction != null) {
            // Motion along X tips the item about Z, and motion along Z tips it about X. The
            // angle's sign is flipped for negative directions.
            pose.m_252781_((direction.m_122434_() == Direction.Axis.X ? com.mojang.math.Axis.f_252403_
                    : com.mojang.math.Axis.f_252529_).m_252977_(
                    position * 180.0F * (direction.getAxisDirection() == Direction.AxisDirection.POSITIVE ? 1 : -1)));
        }
        pose.m_85841_(0.4F, 0.4F, 0.4F);
        Minecraft.m_91087_().m_91291_().m_269128_(
                stack, net.minecraft.world.item.ItemDisplayContext.FIXED, light, overlay,
                pose, buffers, crucible.m_58904_(), 0);
        pose.m_85849_();
    }
}
