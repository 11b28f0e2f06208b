/*
 * The keystone gateway as a player works it: a keystone attuned by use goes into a slot hanging in
 * a solid frame, a wand opens the gateway (the opening fills with vortices bound to one link), and
 * taking the key out closes it again. A slot broken with its key in queues the key, which drops
 * back on the next tick. Free vortices collapse unless stabilized, and deposits follow the plane's
 * shares.
 */
package me.evrimex.thaumacont.horizons;

import static me.evrimex.thaumacont.horizons.HorizonsWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import java.util.List;
import java.util.Map;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.horizons.node.DisposableWandItem;
import me.evrimex.thaumacont.horizons.plane.GatewayBlocks;
import me.evrimex.thaumacont.horizons.plane.GatewayLinks;
import me.evrimex.thaumacont.horizons.plane.GatewayRuntime;
import me.evrimex.thaumacont.horizons.plane.KeystoneItem;
import me.evrimex.thaumacont.horizons.plane.KeystoneSlotBlock;
import me.evrimex.thaumacont.horizons.plane.KeystoneSlotEntity;
import me.evrimex.thaumacont.horizons.plane.PlaneDeposits;
import me.evrimex.thaumacont.horizons.plane.PlaneParameters;
import me.evrimex.thaumacont.horizons.plane.VortexEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class PlaneTest {
    @Test
    void aKeystoneInItsSlotOpensAndClosesTheGateway() {
        ServerPlayer player = BaseServer.join("Planar");
        ServerLevel level = player.m_284548_();
        ItemStack key = new ItemStack(Horizons.KEYSTONE.get());
        player.m_21008_(InteractionHand.MAIN_HAND, key);
        key.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        assertTrue(KeystoneItem.resolve(key, level).isPresent());
        BlockPos slot = new BlockPos(2100, 70, 0);
        level.m_7731_(slot, GatewayBlocks.SLOT.get().m_49966_(), 3);
        for (BlockPos pos : GatewayRuntime.frame(slot, true)) level.m_7731_(pos, Blocks.f_50069_.m_49966_(), 3);
        assertEquals(InteractionResult.CONSUME, click(player, slot));
        KeystoneSlotEntity entity = (KeystoneSlotEntity) level.m_7702_(slot);
        assertTrue(level.m_8055_(slot).m_61143_(KeystoneSlotBlock.HAS_KEY));
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
        assertEquals(InteractionResult.CONSUME, useOn(player, ((DisposableWandItem) Horizons.DISPOSABLE_WAND.get()).full(), slot, Direction.NORTH));
        assertNotNull(entity.link());
        assertTrue(entity.xAligned());
        for (BlockPos cell : GatewayRuntime.opening(slot, true))
            assertEquals(entity.link(), ((VortexEntity) level.m_7702_(cell)).link());
        GatewayLinks.Link link = GatewayLinks.get(level.m_7654_()).get(entity.link()).orElseThrow();
        assertTrue(GatewayRuntime.validOpenFrame(level, link));
        // Stepping into a vortex carries the player into the pocket plane; its vortex carries them home.
        BlockPos cell = GatewayRuntime.opening(slot, true).get(0);
        BaseServer.tick(40);
        player.m_6034_(cell.m_123341_() + 0.5, cell.m_123342_(), cell.m_123343_() + 0.5);
        BaseServer.tick(1);
        assertEquals(GatewayRuntime.POCKET_PLANE, player.m_9236_().m_46472_());
        assertTrue(GatewayRuntime.travel(player, entity.link()));
        assertSame(level, player.m_9236_());
        // An empty hand takes the key back, which closes the gateway.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertEquals(InteractionResult.CONSUME, click(player, slot));
        assertNull(entity.link());
        assertTrue(level.m_8055_(slot.m_7495_()).m_60795_());
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_150930_(Horizons.KEYSTONE.get()));
        // A gateway whose frame loses a block closes on the slot's next check.
        click(player, slot);
        useOn(player, ((DisposableWandItem) Horizons.DISPOSABLE_WAND.get()).full(), slot, Direction.NORTH);
        assertNotNull(entity.link());
        // Through the reopened gateway, the room's vortex, now bound to the new link, leads home.
        BaseServer.tick(40);
        player.m_6034_(cell.m_123341_() + 0.5, cell.m_123342_(), cell.m_123343_() + 0.5);
        BaseServer.tick(1);
        assertEquals(GatewayRuntime.POCKET_PLANE, player.m_9236_().m_46472_());
        BlockPos back = GatewayRuntime.room(link.plane()).m_7918_(0, 1, GatewayRuntime.ROOM - 1);
        BaseServer.tick(40);
        player.m_6034_(back.m_123341_() + 0.5, back.m_123342_(), back.m_123343_() + 0.5);
        BaseServer.tick(1);
        assertSame(level, player.m_9236_());
        level.m_7731_(slot.m_7918_(2, -1, 0), Blocks.f_50016_.m_49966_(), 3);
        BaseServer.tick(11);
        assertNull(entity.link());
        // Broken with its key inside, the slot queues the key, which drops there on the next tick.
        level.m_7731_(slot, Blocks.f_50016_.m_49966_(), 3);
        assertTrue(level.m_8055_(slot).m_60795_(), "the slot stays broken");
        BaseServer.tick(1);
        assertTrue(level.m_45976_(ItemEntity.class, new AABB(slot).m_82400_(1)).stream()
                .anyMatch(item -> item.m_32055_().m_150930_(Horizons.KEYSTONE.get())));
        Host.leave(player);
    }

    @Test
    void aFreeVortexCollapsesUnlessStabilized() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos free = new BlockPos(2120, 70, 0), held = new BlockPos(2124, 70, 0);
        level.m_7731_(free, Horizons.VORTEX.get().m_49966_(), 3);
        level.m_7731_(held, Horizons.VORTEX.get().m_49966_(), 3);
        level.m_7731_(held.m_7494_(), Horizons.VORTEX_STABILIZER.get().m_49966_(), 3);
        BaseServer.tick(VortexEntity.LIFETIME + 1);
        assertTrue(level.m_8055_(free).m_60795_());
        assertTrue(((VortexEntity) level.m_7702_(held)).stable());
    }

    @Test
    void depositsFollowThePlanesSharesAndUnknownAspectsAreRefused() {
        PlaneParameters plane = new PlaneParameters(0, Map.of("terra", 0.2, "ordo", 0.3));
        assertEquals("ordo", PlaneDeposits.select(plane, List.of("terra", "ignis", "ordo"), 0.35).orElseThrow());
        assertTrue(PlaneDeposits.select(plane, List.of("terra", "ignis", "ordo"), 0.5).isEmpty());
        assertEquals("thaumacontinuum:earth_infused_stone", PlaneDeposits.pocket("terra", new java.util.Random(1)));
        assertThrows(IllegalArgumentException.class, () -> PlaneDeposits.cave("vitium", new java.util.Random(1)));
    }
}
