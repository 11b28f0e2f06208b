/*
 * Adds villager trades built around slash blades looked up in the SlashBlade definition registry
 * by this mod's ids. Level 1 sells a basic blade and feathers. Higher levels buy named blades
 * stamped with their own translation keys.
 */
package me.evrimex.thaumacont.heartwork.compat.blade;

import me.evrimex.thaumacont.heartwork.Heartwork;

import mods.flammpfeil.slashblade.registry.slashblade.SlashBladeDefinition;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.event.village.VillagerTradesEvent;

public final class BladeTrades {
    /**
     * Looks the definition up through the trader's level registry access and builds a fresh stack
     * from it on each call.
     */
    public static ItemStack blade(Entity trader, String id) {
        return trader.m_9236_().m_9598_().m_175515_(SlashBladeDefinition.REGISTRY_KEY).m_7745_(BladeCompat.id(id)).getBlade();
    }

    public static void add(VillagerTradesEvent event) {
        // The first offer costs 16 of Items.f_42616_ for namedblade_basic. The second costs 8 for
        // 4 black feathers. Both allow 12 uses.
        event.getTrades().get(1).add((e, r) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 16), blade(e, "namedblade_basic"),12, 2, 0.05f));
        event.getTrades().get(1).add((e, r) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 8), new ItemStack(Heartwork.item("black_feather"), 4),12, 2, 0.05f));

        // Index i goes to level 2 + i / 2: namedblade and namedblade1 at 2, namedblade2 and
        // namedblade3 at 3, namedblade4 and template_re at 4, and template_re2 at 5.
        var ids = new String[] { "namedblade", "namedblade1", "namedblade2", "namedblade3", "namedblade4", "template_re", "template_re2" };
        for (int i = 0; i < ids.length; ++i) {
            // An effectively final copy so the lambda can capture the index.
            int id = i;
            event.getTrades().get(2 + id / 2).add((e, r) -> {
                var blade = blade(e, ids[id]);
                var tag = new CompoundTag();
                var state = new CompoundTag();
                state.m_128359_("translationKey", "item.thaumacont_heartwork." + ids[id]);
                tag.m_128365_("bladeState", state);
                // The tag passed to m_41751_ holds only a bladeState with a translationKey, for
                // example item.thaumacont_heartwork.namedblade2.
                blade.m_41751_(tag);
                // Here the blade is the cost and the item is the reward: 10 for the first five
                // ids, 6 for the templates. The experience runs from 10 up to 16 with the index.
                return (new MerchantOffer(
                        blade, new ItemStack(Items.f_42616_, id < 5 ? 10 : 6), 12, 10 + id, 0.05F));
            });
        }
    }
}
