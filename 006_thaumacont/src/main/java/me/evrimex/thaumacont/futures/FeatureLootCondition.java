/*
 * Defines a loot-table condition that passes only while a given feature group is enabled; it
 * ignores the loot context. register(bus) must hook the deferred register to the event bus before
 * TYPE.get() resolves. json() builds the matching condition object for generated tables, and the
 * nested Codec stores the group by its enum constant name.
 */
package me.evrimex.thaumacont.futures;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.Serializer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public record FeatureLootCondition(FutureFeatures.Group group) implements LootItemCondition {
    private static final DeferredRegister<LootItemConditionType> TYPES =
        DeferredRegister.create(Registries.f_256976_, "thaumacont_futures");
    /**
     * The supplier runs only when the register fires, so no Codec exists before then.
     */
    private static final RegistryObject<LootItemConditionType> TYPE = TYPES.register(
        "feature", () -> new LootItemConditionType(new Codec()));

    public static void register(final IEventBus bus) {
        TYPES.register(bus);
    }

    /**
     * Depends on register(bus) having run and the registry having populated TYPE.
     */
    @Override public LootItemConditionType m_7940_() {
        return TYPE.get();
    }

    /**
     * The group is checked on every evaluation, so a config change affects the next roll.
     */
    @Override public boolean test(final LootContext context) {
        return group.enabled();
    }

    /**
     * Example: json(Group.BOTANIA) yields
     * {"condition":"thaumacont_futures:feature","group":"BOTANIA"}. The condition id must match
     * the "feature" name registered above, and the group uses name() rather than the lowercase
     * key.
     */
    public static com.google.gson.JsonObject json(final FutureFeatures.Group group) {
        final var json = new com.google.gson.JsonObject();
        json.addProperty("condition", "thaumacont_futures:feature");
        json.addProperty("group", group.name());
        return json;
    }

    private static class Codec implements Serializer<FeatureLootCondition> {
        @Override
        public void m_6170_(
            final com.google.gson.JsonObject json,
            final FeatureLootCondition value,
            final com.google.gson.JsonSerializationContext context
        ) {
            json.addProperty("group", value.group.name());
        }

        @Override
        public FeatureLootCondition m_7561_(
            final com.google.gson.JsonObject json,
            final com.google.gson.JsonDeserializationContext context
        ) {
            // The property must be an exact constant name such as EX_DEORUM. valueOf throws
            // IllegalArgumentException for any other name, and an absent "group" makes json.get
            // return null, which fails on getAsString.
            return new FeatureLootCondition(FutureFeatures.Group.valueOf(json.get("group").getAsString()));
        }
    }
}
