// Stand-in for Minecraft's PlayerAdvancements: one player's progress in each advancement; award completes one and posts Forge's earn event; called members only.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AdvancementEvent;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) { this.player = player; }

    /** getOrStartProgress */
    public AdvancementProgress m_135996_(Advancement advancement) { return progress.computeIfAbsent(advancement, a -> new AdvancementProgress()); }

    /** award: completes the advancement (its one criterion); true when it was not done before. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress entry = m_135996_(advancement);
        if (entry.m_8193_()) return false;
        entry.done = true;
        MinecraftForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, advancement));
        return true;
    }
}
