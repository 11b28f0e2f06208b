/*
 * Carries the obelisks of worlds saved before the temple aura found them by itself. Such worlds
 * keep the obelisk positions in the overworld's data under "thaumacontinuum_temples"; on the first
 * server tick the positions are handed to TempleAura for their dimension and the old data is
 * emptied, so the move happens once. stopped lets the next server start check again.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class TempleAuraMigration {
    private static volatile boolean done;

    private TempleAuraMigration() {}

    /** The old record: obelisks as dimension id and packed position. */
    static final class Legacy extends SavedData {
        final List<CompoundTag> entries = new ArrayList<>();

        static Legacy load(CompoundTag tag) {
            Legacy legacy = new Legacy();
            ListTag list = tag.m_128437_("Temples", 10);
            for (int i = 0; i < list.size(); i++) legacy.entries.add(list.m_128728_(i));
            return legacy;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            ListTag list = new ListTag();
            list.addAll(entries);
            tag.m_128365_("Temples", list);
            return tag;
        }
    }

    public static void tick(TickEvent.ServerTickEvent event) {
        if (done || event.phase != TickEvent.Phase.END) return;
        done = true;
        ServerLevel overworld = event.getServer().m_129783_();
        Legacy legacy = overworld.m_8895_().m_164858_(Legacy::load, "thaumacontinuum_temples");
        if (legacy == null || legacy.entries.isEmpty()) return;
        for (CompoundTag entry : legacy.entries) {
            ServerLevel level = event.getServer().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(entry.m_128461_("Dimension"))));
            if (level != null) TempleAura.track(level, BlockPos.m_122022_(entry.m_128454_("Pos")));
        }
        legacy.entries.clear();
        legacy.m_77762_();
    }

    public static void stopped(ServerStoppedEvent event) {
        done = false;
    }
}
