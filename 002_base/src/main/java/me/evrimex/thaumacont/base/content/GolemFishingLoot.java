/*
 * What a fishing golem catches, read from every data pack's golem_fishing/*.json at each reload.
 * A file has "junk", "treasure" and "fish" rows; a row holds a stack ({"item", "count", optional
 * "nbt"}), a weight, a damage fraction (the catch may come worn by up to that share of its
 * durability) and an enchant flag (the catch comes enchanted as at level 30). Rows of all files
 * are merged per pool. A catch is junk one time in ten, treasure one in twenty (luck shifts both
 * toward treasure) and fish otherwise, then a row of that pool by weight.
 */
package me.evrimex.thaumacont.base.content;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.evrimex.thaumacont.base.ThaumaContinuum;

import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class GolemFishingLoot {
    public record Row(ItemStack stack, int weight, float damage, boolean enchant) {}

    private static volatile Map<String, List<Row>> pools = Map.of();

    private GolemFishingLoot() {}

    public static void reload(AddReloadListenerEvent event) {
        event.addListener((ResourceManagerReloadListener) resources -> {
            Map<String, List<Row>> loaded = new HashMap<>();
            resources.m_214159_("golem_fishing", id -> id.m_135815_().endsWith(".json")).forEach((id, resource) -> {
                try (Reader reader = resource.m_215508_()) {
                    JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                    for (String pool : List.of("junk", "treasure", "fish"))
                        if (root.has(pool)) for (JsonElement row : root.getAsJsonArray(pool)) {
                            Row parsed = row(row.getAsJsonObject());
                            if (parsed != null) loaded.computeIfAbsent(pool, p -> new ArrayList<>()).add(parsed);
                        }
                } catch (Exception failure) {
                    ThaumaContinuum.LOGGER.error("Unreadable golem fishing table {}", id, failure);
                }
            });
            pools = loaded;
        });
    }

    private static Row row(JsonObject row) throws Exception {
        JsonObject stack = row.getAsJsonObject("stack");
        ResourceLocation name = new ResourceLocation(stack.get("item").getAsString());
        if (!ForgeRegistries.ITEMS.containsKey(name)) return null;
        Item item = ForgeRegistries.ITEMS.getValue(name);
        if (item == null) return null;
        ItemStack made = new ItemStack(item, stack.has("count") ? stack.get("count").getAsInt() : 1);
        if (stack.has("nbt")) made.m_41751_(TagParser.m_129359_(stack.get("nbt").getAsString()));
        return new Row(made, row.get("weight").getAsInt(), row.has("damage") ? row.get("damage").getAsFloat() : 0.0F,
                row.has("enchant") && row.get("enchant").getAsBoolean());
    }

    /** One catch, or an empty stack when no table is loaded. */
    public static ItemStack fish(RandomSource random, int luck) {
        float roll = random.m_188501_();
        float junk = Math.max(0.0F, 0.1F - luck * 0.025F), treasure = Math.max(0.0F, 0.05F + luck * 0.01F);
        String pool = roll < junk ? "junk" : roll < junk + treasure ? "treasure" : "fish";
        List<Row> rows = pools.getOrDefault(pool, List.of());
        int total = rows.stream().mapToInt(Row::weight).sum();
        if (total <= 0) return ItemStack.f_41583_;
        int pick = random.m_188503_(total);
        for (Row row : rows) {
            if ((pick -= row.weight()) >= 0) continue;
            ItemStack caught = row.stack().m_41777_();
            if (row.damage() > 0 && caught.m_41763_())
                caught.m_41721_((int) (caught.m_41776_() * row.damage() * random.m_188501_()));
            if (row.enchant()) caught = EnchantmentHelper.m_220292_(random, caught, 30, true);
            return caught;
        }
        return ItemStack.f_41583_;
    }
}
