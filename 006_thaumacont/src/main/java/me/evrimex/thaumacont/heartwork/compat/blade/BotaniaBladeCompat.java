/*
 * Repairs blades on a stand from a Botania mana pool at m_7495_() of the stand's position. On a
 * server-side tick, a blade passing m_41768_() and carrying MANA_REPAIR takes 75 mana, lowers
 * m_41773_() by 3 (not below 0), and is put back on the stand as a copy.
 */
package me.evrimex.thaumacont.heartwork.compat.blade;

import mods.flammpfeil.slashblade.event.SlashBladeEvent;

import vazkii.botania.common.block.block_entity.mana.ManaPoolBlockEntity;

public final class BotaniaBladeCompat {
    public static void tickStand(SlashBladeEvent.BladeStandTickEvent event) {
        var stand = event.getBladeStand();
        var blade = event.getBlade();

        if (!stand.m_9236_().f_46443_ && blade.m_41768_() && event.getSlashBladeState().hasSpecialEffect(BladeCompat.MANA_REPAIR.getId()) &&
                stand.m_9236_().m_7702_(stand.m_20183_().m_7495_()) instanceof ManaPoolBlockEntity pool &&
                pool.getCurrentMana() >= 75) {
            pool.receiveMana(-75);
            blade.m_41721_(Math.max(0, blade.m_41773_() - 3));
            pool.m_6596_();
            stand.m_31805_(blade.m_41777_());
        }
    }
}
