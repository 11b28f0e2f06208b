/*
 * The weighted contents of the three tiers of loot (common, uncommon, rare) that eldritch urns and
 * crates hand out, the rows of the loot bags' tables (bags/items_<tier>). Each template row names an item, a count and one weight per
 * tier (0 leaves the item out of that tier). Items are looked up in the registry on first use and
 * the resolved rows are kept until the server stops, when stopped drops them so a new world
 * resolves them again; rows whose item is not registered are skipped.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class LegacyLootTemplates {
    private record Template(String item, int count, int common, int uncommon, int rare) {}

    private record Row(ItemStack stack, int[] weights) {}

    private static final List<Template> TEMPLATES = List.of(
            new Template("thaumacontinuum:gold_coin", 1, 2500, 0, 0),
            new Template("thaumacontinuum:gold_coin", 2, 0, 2250, 0),
            new Template("thaumacontinuum:gold_coin", 3, 0, 0, 2000),
            new Template("thaumacontinuum:primordial_pearl", 1, 0, 0, 1),
            new Template("minecraft:nether_star", 1, 0, 0, 1),
            new Template("minecraft:diamond", 1, 10, 50, 50),
            new Template("minecraft:emerald", 1, 15, 75, 75),
            new Template("minecraft:gold_ingot", 1, 100, 100, 100),
            new Template("minecraft:ender_pearl", 1, 100, 100, 100),
            new Template("thaumacontinuum:knowledge_fragment", 1, 25, 25, 25),
            new Template("thaumacontinuum:lesser_vis_amulet", 1, 0, 6, 6),
            new Template("thaumacontinuum:runic_ring_lesser", 1, 0, 5, 5),
            new Template("minecraft:experience_bottle", 1, 5, 10, 20),
            new Template("minecraft:enchanted_golden_apple", 1, 1, 2, 3),
            new Template("minecraft:golden_apple", 1, 3, 6, 9),
            new Template("minecraft:book", 1, 10, 10, 10));

    private static List<Row> resolved;

    private LegacyLootTemplates() {}

    private static synchronized List<Row> rows() {
        if (resolved == null) {
            List<Row> rows = new ArrayList<>();
            for (Template template : TEMPLATES) {
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(template.item()));
                if (item != null && item != net.minecraft.world.item.Items.f_41852_)
                    rows.add(new Row(new ItemStack(item, template.count()), new int[] {template.common(), template.uncommon(), template.rare()}));
            }
            resolved = rows;
        }
        return resolved;
    }

    /** One stack drawn by weight from the tier (0 common, 1 uncommon, 2 rare), or empty. */
    public static ItemStack roll(int tier, RandomSource random) {
        int t = Math.max(0, Math.min(2, tier));
        List<Row> rows = rows();
        int total = rows.stream().mapToInt(row -> row.weights()[t]).sum();
        if (total <= 0) return ItemStack.f_41583_;
        int pick = random.m_188503_(total);
        for (Row row : rows) {
            pick -= row.weights()[t];
            if (pick < 0) return row.stack().m_41777_();
        }
        return ItemStack.f_41583_;
    }

    public static synchronized void stopped(ServerStoppedEvent event) {
        resolved = null;
    }
}
