/*
 * Hooks the node renderers into DeviceRendering for Ponder scenes only: every registration is
 * gated by ponder, so block entities in ordinary levels keep their normal rendering. Aura nodes,
 * energized nodes, node jars and portals get full overrides that call PonderNodeRenderers. Vis
 * relays get an added layer that draws a beam to their parent.
 */
package me.evrimex.thaumacont.omniverse.compat.ponder;

import me.evrimex.thaumacont.base.api.client.DeviceRendering;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.EldritchPortalBlockEntity;
import me.evrimex.thaumacont.base.content.EnergizedNodeBlockEntity;
import me.evrimex.thaumacont.base.content.NodeJarBlockEntity;
import me.evrimex.thaumacont.base.content.VisRelayBlockEntity;

import net.createmod.ponder.api.level.PonderLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public final class PonderRendering {
    private PonderRendering() {}

    private static boolean ponder(BlockEntity tile) {
        // True only when the block entity's level is a PonderLevel.
        return tile.m_58904_() instanceof PonderLevel;
    }

    public static void setup() {
        DeviceRendering.registerOverride("thaumacont_omniverse:ponder_aura", 0, AuraNodeBlockEntity.class, PonderRendering::ponder,
                ctx -> PonderNodeRenderers.draw(ctx.entity().aspects(), ctx.entity().nodeType(), false, ctx.pose(), ctx.buffers(), 1));
        // Energized nodes are always drawn powered, so they show the ring; aura nodes and jars
        // never do.
        DeviceRendering.registerOverride("thaumacont_omniverse:ponder_energized", 0, EnergizedNodeBlockEntity.class, PonderRendering::ponder,
                ctx -> PonderNodeRenderers.draw(ctx.entity().aura(), ctx.entity().nodeType(), true, ctx.pose(), ctx.buffers(), 1));
        // The .65 scale is below 1, so jarred nodes take the lowered, front-state path in draw.
        DeviceRendering.registerOverride("thaumacont_omniverse:ponder_jar", 0, NodeJarBlockEntity.class, PonderRendering::ponder,
                ctx -> PonderNodeRenderers.draw(ctx.entity().contents().aspects(), ctx.entity().contents().type(), false, ctx.pose(), ctx.buffers(), .65f));
        DeviceRendering.registerOverride("thaumacont_omniverse:ponder_portal", 0, EldritchPortalBlockEntity.class, PonderRendering::ponder,
                ctx -> PonderNodeRenderers.drawPortal(ctx.entity(), ctx.partial(), ctx.pose(), ctx.buffers()));
        DeviceRendering.registerLayer("thaumacont_omniverse:ponder_relay", 0, VisRelayBlockEntity.class, PonderRendering::ponder, ctx -> {
            var tile = ctx.entity();
            // A relay with no displayed parent gets no beam.
            if (tile.displayedParentPoint() == null) return;
            Vec3 origin = Vec3.m_82528_(tile.m_58899_());
            // Both endpoints are made relative to the block's corner, matching the pose, which
            // this layer expects to start there.
            PonderNodeRenderers.beam(tile.displayedParentPoint().m_82546_(origin), tile.beamPoint().m_82546_(origin), ctx.pose(), ctx.buffers());
        });
    }
}
