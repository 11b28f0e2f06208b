/*
 * Makes one Heartwork item from its content.json entry, by the entry's "kind": "food" (with
 * "nutrition" and "saturation"), "seed" and "cake" (the item of the block named by "block"),
 * "swiss" (with "durability" and "mode"), "researcher" (a researcher swiss tool with
 * "durability"), "sword" (an iron-tier sword, "durability" optional) and "material" (a plain
 * item, "durability" optional). Any other kind fails.
 */
package me.evrimex.thaumacont.heartwork.content;

import com.google.gson.JsonObject;

import me.evrimex.thaumacont.heartwork.Heartwork;

import net.minecraft.util.GsonHelper;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

public final class ContentItems {
    private ContentItems() {
    }

    public static Item create(JsonObject data) {
        String kind = data.get("kind").getAsString();
        int durability = GsonHelper.m_13824_(data, "durability", 0);
        Item.Properties properties = new Item.Properties();
        if (durability > 0) properties.m_41503_(durability);
        return switch (kind) {
            case "food" -> new Item(properties.m_41489_(new FoodProperties.Builder().m_38760_(data.get("nutrition").getAsInt())
                    .m_38758_(data.get("saturation").getAsFloat()).m_38767_()));
            case "seed", "cake" -> new BlockItem(Heartwork.BLOCK_MAP.get(data.get("block").getAsString()).get(), properties);
            case "swiss" -> new SwissItem(durability, data.get("mode").getAsString());
            case "researcher" -> new SwissResearcherItem(durability);
            case "sword" -> new SwordItem(Tiers.IRON, 3, -2.4F, properties);
            case "material" -> new Item(properties);
            default -> throw new IllegalArgumentException("Unknown Heartwork item kind " + kind + ": " + data.get("id"));
        };
    }
}
