/*
 * Item tied to one creature infusion key. Set in a vat's infusion slot it chooses what the vat does
 * to a creature inside; used on a fitting creature by a player in creative mode it infuses it at
 * once.
 */
package me.evrimex.thaumacont.horizons.vat;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class InfusionIconItem extends Item {
    private final String key;

    public InfusionIconItem(String key) {
        super(new Properties());
        this.key = key;
    }

    public String key() { return key; }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (!player.m_150110_().f_35937_ || !CreatureInfusions.accepts(key, target)) return InteractionResult.PASS;
        if (!player.m_9236_().f_46443_) CreatureInfusions.infuse(target, key);
        return InteractionResult.m_19078_(player.m_9236_().f_46443_);
    }
}
