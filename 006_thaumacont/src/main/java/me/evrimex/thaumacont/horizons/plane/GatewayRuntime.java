/*
 * Opens and closes the gateways of keystone slots. A gateway's frame hangs below its slot: an
 * opening three wide and three high right under it, closed by solid blocks two to each side, below
 * and beside the slot; it runs along X or Z. Opening fills the opening with vortex blocks bound to
 * a new link; closing clears them and forgets the link. Stepping into a bound vortex carries a
 * player to the link's room in the pocket plane dimension, built from the plane's parameters on the
 * first visit, and a vortex in that room carries them back in front of the gateway.
 */
package me.evrimex.thaumacont.horizons.plane;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public final class GatewayRuntime {
    public static final ResourceKey<Level> POCKET_PLANE = ResourceKey.m_135785_(Registries.f_256858_,
            ResourceLocation.fromNamespaceAndPath(Horizons.ID, "pocket_plane"));
    /** Rooms of the pocket plane lie this far apart along X. */
    public static final int SPACING = 64;
    public static final int ROOM = 8;

    private GatewayRuntime() {}

    static BlockPos along(BlockPos slot, boolean xAligned, int across, int down) {
        return slot.m_7918_(xAligned ? across : 0, -down, xAligned ? 0 : across);
    }

    /** The opening's nine positions. */
    public static List<BlockPos> opening(BlockPos slot, boolean xAligned) {
        List<BlockPos> cells = new ArrayList<>();
        for (int down = 1; down <= 3; down++) for (int across = -1; across <= 1; across++) cells.add(along(slot, xAligned, across, down));
        return cells;
    }

    /** The frame's positions: both sides, the bottom and beside the slot. */
    public static List<BlockPos> frame(BlockPos slot, boolean xAligned) {
        List<BlockPos> cells = new ArrayList<>();
        for (int down = 1; down <= 3; down++) {
            cells.add(along(slot, xAligned, -2, down));
            cells.add(along(slot, xAligned, 2, down));
        }
        for (int across = -1; across <= 1; across++) cells.add(along(slot, xAligned, across, 4));
        cells.add(along(slot, xAligned, -1, 0));
        cells.add(along(slot, xAligned, 1, 0));
        return cells;
    }

    static boolean solidFrame(Level level, BlockPos slot, boolean xAligned) {
        return frame(slot, xAligned).stream().noneMatch(pos -> level.m_8055_(pos).m_60795_());
    }

    public static boolean open(ServerLevel level, KeystoneSlotEntity slot, Player player, ItemStack wand) {
        BlockPos pos = slot.m_58899_();
        PlaneParameters plane = KeystoneItem.resolve(slot.key(), level).orElse(null);
        if (plane == null) return false;
        for (boolean xAligned : new boolean[] {true, false}) {
            if (!solidFrame(level, pos, xAligned) || !opening(pos, xAligned).stream().allMatch(cell -> level.m_8055_(cell).m_60795_())) continue;
            UUID id = UUID.randomUUID();
            GatewayLinks.get(level.m_7654_()).put(id, new GatewayLinks.Link(level.m_46472_().m_135782_(), pos, xAligned, plane));
            for (BlockPos cell : opening(pos, xAligned)) placeVortex(level, cell, id);
            slot.connected(id, xAligned);
            return true;
        }
        return false;
    }

    static void placeVortex(Level level, BlockPos pos, UUID link) {
        level.m_7731_(pos, Horizons.VORTEX.get().m_49966_(), 3);
        if (level.m_7702_(pos) instanceof VortexEntity vortex) vortex.bind(link);
    }

    public static void close(MinecraftServer server, UUID id) {
        GatewayLinks links = GatewayLinks.get(server);
        GatewayLinks.Link link = links.get(id).orElse(null);
        links.remove(id);
        if (link == null) return;
        ServerLevel level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, link.dimension()));
        if (level == null) return;
        for (BlockPos cell : opening(link.slot(), link.xAligned()))
            if (level.m_8055_(cell).m_60713_(Horizons.VORTEX.get())) level.m_7731_(cell, Blocks.f_50016_.m_49966_(), 3);
    }

    public static boolean loadedFrame(ServerLevel server, GatewayLinks.Link link) {
        ServerLevel level = server.m_7654_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, link.dimension()));
        return level != null && level.m_46805_(link.slot());
    }

    public static boolean validOpenFrame(ServerLevel server, GatewayLinks.Link link) {
        ServerLevel level = server.m_7654_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, link.dimension()));
        return level != null && solidFrame(level, link.slot(), link.xAligned())
                && opening(link.slot(), link.xAligned()).stream().allMatch(cell -> level.m_8055_(cell).m_60713_(Horizons.VORTEX.get()));
    }

    /** The centre of a plane's room floor. */
    public static BlockPos room(PlaneParameters plane) {
        return new BlockPos(plane.id() * SPACING, 64, 0);
    }

    /** Builds a plane's room: dust floor, walls and ceiling of void stone with deposits, a way back. */
    public static void build(ServerLevel level, PlaneParameters plane, UUID link) {
        BlockPos centre = room(plane);
        if (level.m_8055_(centre).m_60713_(PlanarBlocks.DUST.get())) {
            placeVortex(level, centre.m_7918_(0, 1, ROOM - 1), link);
            return;
        }
        java.util.Random random = new java.util.Random(plane.id());
        for (int x = -ROOM; x <= ROOM; x++) for (int y = 0; y <= ROOM; y++) for (int z = -ROOM; z <= ROOM; z++) {
            boolean shell = Math.abs(x) == ROOM || Math.abs(z) == ROOM || y == ROOM;
            BlockPos pos = centre.m_7918_(x, y, z);
            if (y == 0) level.m_7731_(pos, PlanarBlocks.DUST.get().m_49966_(), 3);
            else if (shell) level.m_7731_(pos, deposit(plane, random).m_49966_(), 3);
        }
        placeVortex(level, centre.m_7918_(0, 1, ROOM - 1), link);
    }

    static Block deposit(PlaneParameters plane, java.util.Random random) {
        String aspect = PlaneDeposits.select(plane, PlaneDeposits.POCKETS, random.nextDouble()).orElse(null);
        if (aspect == null) return PlanarBlocks.VOID.get();
        Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(PlaneDeposits.pocket(aspect, random)));
        return block == null || block == Blocks.f_50016_ ? PlanarBlocks.VOID.get() : block;
    }

    /** Carries a player through a bound vortex; false when there is nowhere to go. */
    public static boolean travel(ServerPlayer player, UUID id) {
        MinecraftServer server = player.m_20194_();
        GatewayLinks.Link link = GatewayLinks.get(server).get(id).orElse(null);
        ServerLevel plane = server.m_129880_(POCKET_PLANE);
        if (link == null || plane == null) return false;
        if (player.m_9236_() == plane) {
            ServerLevel home = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, link.dimension()));
            if (home == null) return false;
            BlockPos out = along(link.slot(), link.xAligned(), 0, 3).m_7918_(link.xAligned() ? 0 : 2, 0, link.xAligned() ? 2 : 0);
            player.m_8999_(home, out.m_123341_() + 0.5, out.m_123342_(), out.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
            return true;
        }
        build(plane, link.plane(), id);
        BlockPos in = room(link.plane()).m_7494_();
        player.m_8999_(plane, in.m_123341_() + 0.5, in.m_123342_(), in.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
        return true;
    }
}
