/*
 * What goes wrong when an infusion's instability strikes, by the event roll (0 to 20): a pedestal
 * throws its item off (0 to 6), flux goo (7 to 10) or flux gas (11 to 13) spills onto a pedestal,
 * the players near the altar are struck (14 to 17), or a pedestal's item bursts in a harmless blast
 * (18 to 20).
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Picks one arcane pedestal, preferring those that hold an item, and applies the single effect
 * whose band contains the event roll. Rolls above 20 fall into the last band. Pedestals in
 * unloaded chunks are skipped.
 */
public final class InfusionInstability {
    public static void apply(ServerLevel level, BlockPos matrix, List<BlockPos> pedestals, int event) {
        List<ArcanePedestalBlockEntity> loaded = pedestals.stream().filter(level::m_46805_).map(level::m_7702_)
                .filter(ArcanePedestalBlockEntity.class::isInstance).map(ArcanePedestalBlockEntity.class::cast).toList();
        List<ArcanePedestalBlockEntity> holding = loaded.stream().filter(p -> !p.m_8020_(0).m_41619_()).toList();
        // Target is a random pedestal with an item, otherwise a random loaded one, or null when
        // none are loaded.
        ArcanePedestalBlockEntity target = holding.isEmpty() ? loaded.isEmpty() ? null : loaded.get(level.f_46441_.m_188503_(loaded.size())) : holding.get(level.f_46441_.m_188503_(holding.size()));
        // Throwing needs an item, so an empty or missing target ends the event without effect.
        if (event <= 6 && (target == null || target.m_8020_(0).m_41619_())) return;
        if (event <= 6) {
            BlockPos at = target.m_58899_();
            ItemStack thrown = target.m_8016_(0);
            ItemEntity item = new ItemEntity(level, at.m_123341_() + 0.5, at.m_123342_() + 1.2, at.m_123343_() + 0.5, thrown);
            // Small random sideways push (Gaussian times 0.2) and a fixed upward 0.3.
            item.m_20334_(level.f_46441_.m_188583_() * 0.2, 0.3, level.f_46441_.m_188583_() * 0.2);
            level.m_7967_(item);
        } else if (event <= 13 && target != null) {
            BlockPos above = target.m_58899_().m_7494_();
            FiniteFluidBlock spill = event <= 10 ? TCArcane.FLUX_GOO.get() : TCArcane.FLUX_GAS.get();
            // Spills only into air, with 2 to 5 quanta (2 plus a roll of 0 to 3).
            if (level.m_46859_(above)) level.m_46597_(above, spill.m_49966_().m_61124_(FiniteFluidBlock.QUANTA, 2 + level.f_46441_.m_188503_(4)));
        } else if (event <= 17) {
            // Every player within ten blocks of the matrix takes 4 to 7 damage.
            for (Player player : level.m_45976_(Player.class, new AABB(matrix).m_82400_(10)))
                player.m_6469_(level.m_269111_().m_269425_(), 4 + level.f_46441_.m_188503_(4));
        } else if (target != null && !target.m_8020_(0).m_41619_()) {
            // The item is removed before the blast, and the blast breaks no blocks.
            target.m_8016_(0);
            BlockPos at = target.m_58899_();
            level.m_255391_(null, at.m_123341_() + 0.5, at.m_123342_() + 1.0, at.m_123343_() + 0.5, 1.5f, false, Level.ExplosionInteraction.NONE);
        }
    }

    private InfusionInstability() {
    }
}
