// Stand-in for Minecraft's InventoryChangeTrigger: the "has item" unlock criterion of a recipe, as JSON.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class InventoryChangeTrigger {
	public static class TriggerInstance {
		private final String key;
		private final String value;

		public TriggerInstance(String key, String value) {
			this.key = key;
			this.value = value;
		}

		/** hasItems: having the item unlocks. */
		public static TriggerInstance m_43199_(net.minecraft.world.level.ItemLike item) {
			return new TriggerInstance("items", String.valueOf(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(item.m_5456_())));
		}

		/**
		 * This gives the whole criterion with its trigger, while Minecraft's serializeToJson takes
		 * a serialization context and gives only the conditions.
		 */
		public JsonObject m_7683_() {
			JsonObject item = new JsonObject();
			JsonArray ids = new JsonArray();
			ids.add(value);
			item.add(key, key.equals("tag") ? ids.get(0) : ids);
			JsonArray items = new JsonArray();
			items.add(item);
			JsonObject conditions = new JsonObject();
			conditions.add("items", items);
			JsonObject criterion = new JsonObject();
			criterion.addProperty("trigger", "minecraft:inventory_changed");
			criterion.add("conditions", conditions);
			return criterion;
		}
	}
}
