/*
 * Builds the eldritch mazes of the outer lands around the players in them. Every 20 ticks, for
 * each player in the outer lands, the room the player stands in is looked up among the maze plans;
 * a player outside every plan starts a new nine-by-nine maze whose entrance is that room. Then
 * each unbuilt room of the player's plan within three rooms of the player is built, at most four
 * per player and pass, in loaded chunks only. A room is a sixteen-block cell between y 48 and 58:
 * walls of eldritch stone with lit glyphs, a floor of eldritch rock, a hall eight blocks wide
 * through each open side, and in the boss chamber an eldritch warden kept to it; the entrance
 * room gets an eldritch portal back. stopped forgets nothing but the pass counter.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class EldritchMazeRuntime {
    public static final int FLOOR = 48, CEILING = 58;
    private static int passes;

    private EldritchMazeRuntime() {}

    public static void tick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)
                || !EldritchMazeSavedData.isMazeDimension(level.m_46472_()) || ++passes % 20 != 0) return;
        EldritchMazeSavedData data = EldritchMazeSavedData.get(level);
        for (ServerPlayer player : level.m_6907_()) {
            int roomX = player.m_146903_() >> 4, roomZ = player.m_146907_() >> 4;
            EldritchMazeSavedData.Plan plan = data.planAt(roomX, roomZ);
            if (plan == null) plan = data.plan(roomX, roomZ, 9, 9, level.f_46441_);
            int built = 0;
            for (int dx = -3; dx <= 3 && built < 4; dx++) for (int dz = -3; dz <= 3 && built < 4; dz++)
                if (buildRoom(level, data, plan, roomX + dx, roomZ + dz)) built++;
        }
    }

    /** Builds one room of the plan if it is part of the maze, unbuilt and loaded; true when built. */
    public static boolean buildRoom(ServerLevel level, EldritchMazeSavedData data, EldritchMazeSavedData.Plan plan, int roomX, int roomZ) {
        if (!plan.covers(roomX, roomZ)) return false;
        EldritchMazeSavedData.Cell cell = plan.layout().cell(roomX - plan.originX(), roomZ - plan.originZ());
        BlockPos corner = new BlockPos(roomX << 4, FLOOR, roomZ << 4);
        if (cell.built() || !level.m_46805_(corner) || !level.m_46805_(corner.m_7918_(15, 0, 15))) return false;
        BlockState wall = TCEldritch.STONE.get().m_49966_(), floor = TCEldritch.ROCK.get().m_49966_();
        BlockState light = TCEldritch.GLOWING_STONE.get().m_49966_(), air = Blocks.f_50016_.m_49966_();
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = FLOOR; y <= CEILING; y++) {
            boolean hollow = y > FLOOR && y < CEILING && inside(cell, x, z);
            BlockState state = y == FLOOR ? floor : !hollow ? ((x + z) % 8 == 0 && y == CEILING - 2 ? light : wall) : air;
            level.m_7731_(corner.m_7918_(x, y - FLOOR, z), state, 2);
        }
        BlockPos middle = corner.m_7918_(8, 1, 8);
        if (cell.kind() == EldritchMazeSavedData.BOSS) {
            EldritchWardenEntity warden = TCEntities.ELDRITCH_WARDEN.get().m_20615_(level);
            if (warden != null) {
                warden.m_7678_(middle.m_123341_(), middle.m_123342_(), middle.m_123343_(), 0.0F, 0.0F);
                warden.m_6518_(level, level.m_6436_(middle), MobSpawnType.STRUCTURE, null, null);
                warden.m_21446_(middle, 12);
                level.m_7967_(warden);
            }
        } else if (cell.kind() == EldritchMazeSavedData.ENTRANCE) {
            level.m_7731_(middle, TCEldritch.PORTAL.get().m_49966_(), 2);
        }
        data.built(plan, roomX, roomZ);
        return true;
    }

    /** Whether a position of the room is open: its 8-wide middle, and the halls toward its open sides. */
    static boolean inside(EldritchMazeSavedData.Cell cell, int x, int z) {
        boolean midX = x >= 4 && x < 12, midZ = z >= 4 && z < 12;
        if (midX && midZ) return true;
        if (midX && z < 4) return cell.open(EldritchMazeSavedData.NORTH);
        if (midX && z >= 12) return cell.open(EldritchMazeSavedData.SOUTH);
        if (midZ && x < 4) return cell.open(EldritchMazeSavedData.WEST);
        if (midZ && x >= 12) return cell.open(EldritchMazeSavedData.EAST);
        return false;
    }

    public static void stopped(ServerStoppedEvent event) {
        passes = 0;
    }
}
