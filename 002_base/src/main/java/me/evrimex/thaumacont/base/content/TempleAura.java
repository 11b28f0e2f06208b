/*
 * The unsettling aura around eldritch obelisks. Obelisks are found when their chunk loads (among
 * the chunk's block entities) or are added by track; every 100 ticks each known obelisk in a
 * loaded chunk, with a player within 16 blocks, fills those players with a point of temporary warp
 * one time in three, and one time in four calls an eldritch guardian to its side when fewer than
 * two stand within 24 blocks. An obelisk whose block is gone is forgotten. While the server stops
 * the aura rests, and afterwards everything known is forgotten.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public final class TempleAura {
    private static final Set<GlobalPos> OBELISKS = new HashSet<>();
    private static volatile boolean resting;

    private TempleAura() {}

    public static synchronized void track(ServerLevel level, BlockPos pos) {
        OBELISKS.add(GlobalPos.m_122643_(level.m_46472_(), pos.m_7949_()));
    }

    public static synchronized int tracked() {
        return OBELISKS.size();
    }

    public static void chunkLoaded(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getChunk() instanceof LevelChunk chunk)) return;
        for (BlockPos pos : chunk.m_5928_())
            if (chunk.m_8055_(pos).m_60713_(TCEldritch.OBELISK.get())) track(level, pos);
    }

    public static void tick(TickEvent.ServerTickEvent event) {
        if (resting || event.phase != TickEvent.Phase.END || event.getServer().m_129921_() % 100 != 0) return;
        List<GlobalPos> known;
        synchronized (TempleAura.class) { known = new ArrayList<>(OBELISKS); }
        for (GlobalPos obelisk : known) {
            ServerLevel level = event.getServer().m_129880_(obelisk.m_122640_());
            if (level == null || !level.m_46805_(obelisk.m_122646_())) continue;
            if (!level.m_8055_(obelisk.m_122646_()).m_60713_(TCEldritch.OBELISK.get())) {
                synchronized (TempleAura.class) { OBELISKS.remove(obelisk); }
                continue;
            }
            pulse(level, obelisk.m_122646_());
        }
    }

    static void pulse(ServerLevel level, BlockPos obelisk) {
        AABB area = new AABB(obelisk).m_82400_(16.0);
        List<ServerPlayer> near = level.m_6443_(ServerPlayer.class, area, ServerPlayer::m_6084_);
        if (near.isEmpty()) return;
        for (ServerPlayer player : near)
            if (level.f_46441_.m_188503_(3) == 0)
                KnowledgeSavedData.get(level.m_7654_()).addWarp(player, level.f_46441_::m_188503_, PlayerKnowledge.WarpKind.TEMPORARY, 1);
        if (level.f_46441_.m_188503_(4) != 0 || level.m_45976_(EldritchGuardianEntity.class, new AABB(obelisk).m_82400_(24.0)).size() >= 2) return;
        EldritchGuardianEntity guardian = TCEntities.ELDRITCH_GUARDIAN.get().m_20615_(level);
        if (guardian == null) return;
        BlockPos spot = obelisk.m_7918_(level.f_46441_.m_188503_(9) - 4, 1, level.f_46441_.m_188503_(9) - 4);
        guardian.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, 0.0F, 0.0F);
        guardian.m_6518_(level, level.m_6436_(spot), MobSpawnType.EVENT, null, null);
        guardian.m_21446_(obelisk, 16);
        level.m_7967_(guardian);
    }

    public static void stopping(ServerStoppingEvent event) {
        resting = true;
    }

    public static synchronized void stopped(ServerStoppedEvent event) {
        OBELISKS.clear();
        resting = false;
    }
}
