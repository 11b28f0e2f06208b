/*
 * The heretic: a villager who has given himself to the sins, always of the heretic profession,
 * whose job site is the wrath cage. He trades sin shards for emeralds (trades).
 */
package me.evrimex.thaumacont.forbidden;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.village.VillagerTradesEvent;

public class Heretic extends Villager {
    public Heretic(EntityType<? extends Heretic> type, Level level) {
        super(type, level);
        m_34375_(m_7141_().m_35565_(Content.HERETIC_PROFESSION.get()));
    }

    /** Keeps the heretic profession whatever data is set, so the villager brain cannot reset it. */
    @Override
    public void m_34375_(VillagerData data) {
        super.m_34375_(data.m_35565_(Content.HERETIC_PROFESSION.get()));
    }

    /** The heretic profession's trades: each sin's shard for emeralds, dearer with each level. */
    public static void trades(VillagerTradesEvent event) {
        if (event.getType() != Content.HERETIC_PROFESSION.get()) return;
        String[] sins = Content.SINS;
        for (int i = 0; i < sins.length; i++) {
            String shard = sins[i] + "_shard";
            int level = 1 + i * 5 / sins.length;
            event.getTrades().get(level).add((trader, random) -> new MerchantOffer(new ItemStack(Items.f_42616_, 2 + level * 2), new ItemStack(Content.item(shard)), 8, 5 * level, 0.05F));
        }
    }
}
