/*
 * Gives the thaumic professions to villagers by their workstations. Every 100 ticks of a level,
 * each villager without a profession that has an arcane research table within eight blocks becomes
 * a wizard, and one that has a wand pedestal within eight blocks becomes a banker (the nearest
 * station wins); a wizard or banker whose station is gone from that range loses the profession.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.event.TickEvent;

public final class VillageWorkstations {
    private VillageWorkstations() {}

    public static void tick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level) || level.m_46467_() % 100 != 0) return;
        for (var entity : level.m_8583_()) {
            if (!(entity instanceof Villager villager)) continue;
            LegacyVillagerTrades.Role role = TCVillagers.role(villager);
            VillagerProfession profession = villager.m_7141_().m_35571_();
            if (role == null && profession == VillagerProfession.f_35585_) {
                int wizard = distance(level, villager.m_20183_(), TCArcane.BLOCK.get()), banker = distance(level, villager.m_20183_(), TCArcane.WAND_PEDESTAL.get());
                if (wizard < Integer.MAX_VALUE || banker < Integer.MAX_VALUE)
                    TCVillagers.setRole(villager, wizard <= banker ? LegacyVillagerTrades.Role.WIZARD : LegacyVillagerTrades.Role.BANKER);
            } else if (role != null) {
                Block station = role == LegacyVillagerTrades.Role.WIZARD ? TCArcane.BLOCK.get() : TCArcane.WAND_PEDESTAL.get();
                if (distance(level, villager.m_20183_(), station) == Integer.MAX_VALUE)
                    villager.m_34375_(villager.m_7141_().m_35565_(VillagerProfession.f_35585_));
            }
        }
    }

    /** The squared distance to the nearest such block within eight blocks, or Integer.MAX_VALUE. */
    static int distance(ServerLevel level, BlockPos center, Block block) {
        int best = Integer.MAX_VALUE;
        for (int dx = -8; dx <= 8; dx++) for (int dy = -4; dy <= 4; dy++) for (int dz = -8; dz <= 8; dz++) {
            if (dx * dx + dy * dy + dz * dz >= best) continue;
            if (level.m_8055_(center.m_7918_(dx, dy, dz)).m_60713_(block)) best = dx * dx + dy * dy + dz * dz;
        }
        return best;
    }
}
