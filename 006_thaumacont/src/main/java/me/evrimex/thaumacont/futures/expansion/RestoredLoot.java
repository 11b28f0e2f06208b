/*
 * Adds up to two extra pools to loot tables as they load, chosen by the table's id string. Block
 * tables of listed ores get a rare earth pool whose chance comes from rareEarthChance; certain
 * entity and chest tables get a curio pool with a per-table chance. Every added pool carries a
 * FeatureLootCondition for the restoration group, so pools are added regardless and only roll
 * items while the group is enabled.
 */
package me.evrimex.thaumacont.futures.expansion;

import me.evrimex.thaumacont.futures.FeatureLootCondition;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.advancements.critereon.EnchantmentPredicate;
import net.minecraft.advancements.critereon.ItemPredicate;
import net.minecraft.advancements.critereon.MinMaxBounds;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.predicates.MatchTool;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adds rare earth and curio pools to loot tables as they load, gated by the restoration
 * group through a loot condition.
 */
@Mod.EventBusSubscriber(modid = "thaumacont_futures")
public final class RestoredLoot {
    @SubscribeEvent
    public static void loot(LootTableLoadEvent event) {
        String name = event.getName().toString();

        String curio = null;
        // Default curio chance, raised to 0.18 for the two temple chests and 0.25 for the
        // stronghold library.
        float chance = 0.06f;
        float ore = rareEarthChance(name);
        // Zero means the table is not a listed ore, so no rare earth pool is added.
        if (ore > 0) {
            // One roll that yields rare earth only when the group is on, the tool matches the
            // enchantment predicate, and the random check at the ore's chance succeeds.
            event.getTable().addPool(LootPool.m_79043_()
                    .name("omniverse_rare_earth")
                    .m_165133_(ConstantValue.m_165692_(1f))
                    .m_79080_(() -> new FeatureLootCondition(FutureFeatures.Group.RESTORATION))
                    .m_79080_(MatchTool.m_81997_(ItemPredicate.Builder.m_45068_()
                            .m_45071_(new EnchantmentPredicate(Enchantments.f_44985_, MinMaxBounds.Ints.m_55386_(1))))
                            .m_81807_())
                    .m_79080_(LootItemRandomChanceCondition.m_81927_(ore))
                    .m_79076_(LootItem.m_79579_(RestoredContent.RARE_EARTH.get()))
                    .m_79082_());
        }

        if (name.equals("thaumacontinuum:entities/wisp")) curio = "arcane";
        else if (name.equals("thaumacontinuum:entities/thaumic_slime")) curio = "preserved";
        else if (name.equals("minecraft:chests/desert_pyramid")
                || name.equals("minecraft:chests/jungle_temple")) {
            curio = "ancient";
            chance = 0.18f;
        } else if (name.equals("thaumacontinuum:entities/eldritch_guardian")
                || name.equals("thaumacontinuum:entities/eldritch_crab")) {
            curio = "eldritch";
        } else if (name.equals("minecraft:chests/stronghold_library")) {
            curio = "knowledge";
            chance = 0.25f;
        } else if (name.equals("thaumacontinuum:entities/taintacle")
                || name.equals("thaumacontinuum:entities/taint_swarm")) {
            curio = "twisted";
        }
        // Tables not named above get no curio pool; otherwise the curio name is the key into
        // RestoredContent.CURIOS.
        if (curio == null) return;

        event.getTable().addPool(LootPool.m_79043_()
                .name("omniverse_curio")
                .m_165133_(ConstantValue.m_165692_(1f))
                .m_79080_(() -> new FeatureLootCondition(FutureFeatures.Group.RESTORATION))
                .m_79080_(LootItemRandomChanceCondition.m_81927_(chance))
                .m_79076_(LootItem.m_79579_(RestoredContent.CURIOS.get(curio).get()))
                .m_79082_());
    }

    /**
     * Rare earth chance per block loot table; deepslate variants share their ore's chance.
     */
    private static float rareEarthChance(String name) {
        // The modded quartz and amber ores, plain or deepslate, all share 0.05.
        if (name.equals("thaumacont_futures:blocks/quartz_ore")
                || name.equals("thaumacont_futures:blocks/deepslate_quartz_ore")
                || name.equals("thaumacontinuum:blocks/amber_ore")
                || name.equals("thaumacontinuum:blocks/deepslate_amber_ore")) {
            return 0.05f;
        }
        if (!name.startsWith("minecraft:blocks/")) return 0f;
        // Dropping the namespace and every "deepslate_" maps each deepslate ore to its plain name:
        // minecraft:blocks/deepslate_emerald_ore becomes emerald_ore and gets 0.075. Other
        // namespaces already returned 0.
        String block = name.substring("minecraft:blocks/".length()).replace("deepslate_", "");
        return switch (block) {
            case "diamond_ore" -> 0.05f;
            case "emerald_ore" -> 0.075f;
            case "lapis_ore", "redstone_ore", "nether_quartz_ore" -> 0.01f;
            case "coal_ore" -> 0.001f;
            default -> 0f;
        };
    }

    private RestoredLoot() {
    }
}
