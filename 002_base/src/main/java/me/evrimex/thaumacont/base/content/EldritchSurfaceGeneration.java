/*
 * Lays the ground of the outer lands around the players in them. Every 20 ticks each chunk within
 * two chunks of such a player that is loaded and still bare gets its ground: solid eldritch rock
 * from y 40 up to the maze's floor, eldritch stone between the maze's ceiling and y 62, and on top
 * a crust, with an eldritch crystal on one chunk in six. A chunk counts as bare while the block at
 * its centre at y 62 is air, so the work is never done twice. While the server stops no ground is
 * laid.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public final class EldritchSurfaceGeneration {
    public static final int BOTTOM = 40, TOP = 62;
    private static volatile boolean running = true;

    private EldritchSurfaceGeneration() {}

    public static void tick(TickEvent.LevelTickEvent event) {
        if (!running || event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)
                || !EldritchMazeSavedData.isMazeDimension(level.m_46472_()) || level.m_46467_() % 20 != 0) return;
        for (ServerPlayer player : level.m_6907_()) {
            int cx = player.m_146903_() >> 4, cz = player.m_146907_() >> 4;
            for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) lay(level, cx + dx, cz + dz);
        }
    }

    /** Lays the ground of one chunk if it is loaded and bare; true when laid. */
    public static boolean lay(ServerLevel level, int chunkX, int chunkZ) {
        BlockPos corner = new BlockPos(chunkX << 4, BOTTOM, chunkZ << 4);
        BlockPos probe = new BlockPos(corner.m_123341_() + 8, TOP, corner.m_123343_() + 8);
        if (!level.m_46805_(probe) || !level.m_46859_(probe)) return false;
        BlockState rock = TCEldritch.ROCK.get().m_49966_(), stone = TCEldritch.STONE.get().m_49966_(), crust = TCEldritch.CRUST.get().m_49966_();
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            for (int y = BOTTOM; y < EldritchMazeRuntime.FLOOR; y++) if (level.m_46859_(corner.m_7918_(x, y - BOTTOM, z))) level.m_7731_(corner.m_7918_(x, y - BOTTOM, z), rock, 2);
            for (int y = EldritchMazeRuntime.CEILING + 1; y < TOP; y++) level.m_7731_(new BlockPos(corner.m_123341_() + x, y, corner.m_123343_() + z), stone, 2);
            level.m_7731_(new BlockPos(corner.m_123341_() + x, TOP, corner.m_123343_() + z), crust, 2);
        }
        if (Math.floorMod(chunkX * 31 + chunkZ * 17, 6) == 0) level.m_7731_(probe.m_6630_(1), TCEldritch.CRYSTAL.get().m_49966_(), 2);
        return true;
    }

    public static void stopping(ServerStoppingEvent event) {
        running = false;
    }

    public static void stopped(ServerStoppedEvent event) {
        running = true;
    }
}
