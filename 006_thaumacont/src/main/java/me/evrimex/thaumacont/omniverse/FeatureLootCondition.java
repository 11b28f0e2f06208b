/*
 * Loot table condition that passes only while a RevivalFeatures group is enabled. The condition
 * type is registered as thaumacont_omniverse:feature through a deferred register, and register
 * must attach that register to the mod event bus. json builds a matching table entry, and Codec
 * reads and writes the group by its enum name.
 */
package me.evrimex.thaumacont.omniverse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.Serializer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public record FeatureLootCondition(RevivalFeatures.Group group) implements LootItemCondition {
	private static final DeferredRegister<LootItemConditionType> TYPES =
		DeferredRegister.create(Registries.f_256976_, "thaumacont_omniverse");
	/**
	 * TYPE.get() in m_7940_ only resolves after the deferred register has fired on the bus passed
	 * to register.
	 */
	private static final RegistryObject<LootItemConditionType> TYPE = TYPES.register("feature",
		() -> new LootItemConditionType(new Codec()));

	public static void register(IEventBus bus) {
		TYPES.register(bus);
	}

	public LootItemConditionType m_7940_() {
		return TYPE.get();
	}

	public boolean test(LootContext context) {
		return group.enabled();
	}

	/**
	 * For Group.AVARITIA this yields
	 * {"condition":"thaumacont_omniverse:feature","group":"AVARITIA"}. The condition string must
	 * stay equal to the name registered in TYPES.
	 */
	public static JsonObject json(RevivalFeatures.Group group) {
		JsonObject json = new JsonObject();
		json.addProperty("condition", "thaumacont_omniverse:feature");
		json.addProperty("group", group.name());
		return json;
	}

	private static class Codec implements Serializer<FeatureLootCondition> {
		public void m_6170_(JsonObject json, FeatureLootCondition value, JsonSerializationContext context) {
			json.addProperty("group", value.group.name());
		}

		/**
		 * valueOf is case-sensitive and throws IllegalArgumentException on an unknown name. A
		 * missing group field fails on the null element.
		 */
		public FeatureLootCondition m_7561_(JsonObject json, JsonDeserializationContext context) {
			return new FeatureLootCondition(RevivalFeatures.Group.valueOf(json.get("group").getAsString()));
		}
	}
}
