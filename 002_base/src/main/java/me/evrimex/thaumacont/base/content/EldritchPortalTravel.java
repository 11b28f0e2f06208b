/*
 * Travel through an eldritch portal. A player stepping into a portal outside the outer lands is
 * taken there, to the entrance room of a maze planned for this trip (mazes are laid out 48 rooms
 * apart so they never meet), and the place they left is remembered; a player stepping into a
 * portal in the outer lands goes back to where they came from (or to the overworld spawn when
 * nothing is remembered). A player who just travelled cannot travel again for 100 ticks. What is
 * remembered lasts until the server stops.
 */
package me.evrimex.thaumacont.base.content;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class EldritchPortalTravel {
    private record Return(ResourceKey<Level> dimension, double x, double y, double z) {}

    private static final Map<UUID, Return> RETURNS = new HashMap<>();
    private static final Map<UUID, Long> LAST_TRIP = new HashMap<>();

    private EldritchPortalTravel() {}

    /** Sends the player through the portal; false when they are cooling down or the target level is missing. */
    public static synchronized boolean travel(ServerPlayer player) {
        ServerLevel from = player.m_284548_();
        long now = from.m_46467_();
        Long last = LAST_TRIP.get(player.m_20148_());
        if (last != null && now - last < 100) return false;
        if (EldritchMazeSavedData.isMazeDimension(from.m_46472_())) {
            Return back = RETURNS.remove(player.m_20148_());
            ServerLevel target = from.m_7654_().m_129880_(back == null ? Level.f_46428_ : back.dimension());
            if (target == null) return false;
            BlockPos spawn = target.m_220360_();
            player.m_8999_(target, back == null ? spawn.m_123341_() + 0.5 : back.x(), back == null ? spawn.m_123342_() : back.y(),
                    back == null ? spawn.m_123343_() + 0.5 : back.z(), player.m_146908_(), player.m_146909_());
        } else {
            ServerLevel target = from.m_7654_().m_129880_(TCEldritch.OUTER_LANDS);
            if (target == null) return false;
            RETURNS.put(player.m_20148_(), new Return(from.m_46472_(), player.m_20185_(), player.m_20186_(), player.m_20189_()));
            EldritchMazeSavedData data = EldritchMazeSavedData.get(target);
            int origin = data.plans().size() * 48;
            EldritchMazeSavedData.Plan plan = data.plan(origin, 0, 9, 9, target.f_46441_);
            EldritchSurfaceGeneration.lay(target, plan.originX(), plan.originZ());
            EldritchMazeRuntime.buildRoom(target, data, plan, plan.originX(), plan.originZ());
            player.m_8999_(target, (plan.originX() << 4) + 6.5, EldritchMazeRuntime.FLOOR + 1, (plan.originZ() << 4) + 6.5, player.m_146908_(), 0.0F);
        }
        LAST_TRIP.put(player.m_20148_(), now);
        return true;
    }

    public static synchronized void stopped(ServerStoppedEvent event) {
        RETURNS.clear();
        LAST_TRIP.clear();
    }
}
