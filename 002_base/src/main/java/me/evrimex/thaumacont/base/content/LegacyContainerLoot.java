/*
 * The loot pool entry "thaumacontinuum:legacy_container": what an eldritch urn or crate of a tier
 * holds when it breaks. It yields one loot bag of its tier (tier 0 only one time in three) and
 * one to three stacks drawn from that tier's loot templates.
 */
package me.evrimex.thaumacont.base.content;

import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntry;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Adds a loot pool entry type that, when chosen, gives out a tier's loot bag and a few template
 * stacks. Its own conditions decide whether it offers itself, and once chosen it always has weight
 * 1. contents() produces the stacks, drawing the random source from the loot context. The
 * serializer and builder both carry the tier and the conditions.
 */
public class LegacyContainerLoot extends LootPoolEntryContainer {
    private static final DeferredRegister<LootPoolEntryType> ENTRIES = DeferredRegister.create(Registries.f_256924_, "thaumacontinuum");
    public static final RegistryObject<LootPoolEntryType> TYPE = ENTRIES.register("legacy_container", () -> new LootPoolEntryType(new Serializer()));
    private final int tier;
    /**
     * The conditions are also kept here so the serializer can write them back out.
     */
    private final LootItemCondition[] entryConditions;

    LegacyContainerLoot(int tier, LootItemCondition[] conditions) {
        super(conditions);
        this.tier = tier;
        this.entryConditions = conditions;
    }

    /**
     * This must be called on the mod event bus before TYPE.get() is used.
     */
    public static void register(IEventBus bus) {
        ENTRIES.register(bus);
    }

    public static Builder entry(int tier) {
        return new Builder(tier);
    }

    @Override
    public LootPoolEntryType m_6751_() {
        return TYPE.get();
    }

    @Override
    public boolean m_6562_(LootContext context, Consumer<LootPoolEntry> output) {
        // If the entry's conditions fail, it adds nothing and reports false, so the pool never
        // picks it.
        if (!m_79639_(context)) return false;
        output.accept(new LootPoolEntry() {
            @Override
            public int m_7067_(float luck) {
                // Luck is ignored, so this entry's weight is always 1.
                return 1;
            }

            @Override
            public void m_6941_(Consumer<ItemStack> stacks, LootContext ctx) {
                contents(ctx, stacks);
            }
        });
        return true;
    }

    /** The bag and the template stacks one container of the tier yields. */
    void contents(LootContext context, Consumer<ItemStack> output) {
        var random = context.m_230907_();
        // The tier is clamped to 0..2 only to choose the bag kind, so tier 5 gives the third kind.
        LootBagItem.Kind kind = LootBagItem.Kind.values()[Math.max(0, Math.min(2, tier))];
        // The unclamped tier is checked here, so a negative tier gets the same one-in-three bag
        // chance as tier 0.
        if (tier > 0 || random.m_188503_(3) == 0) output.accept(new ItemStack(TCItems.lootBag(kind)));
        // Draws between 1 and 3 template stacks.
        int stacks = 1 + random.m_188503_(3);
        for (int i = 0; i < stacks; i++) {
            ItemStack loot = LegacyLootTemplates.roll(tier, random);
            // Empty draws are skipped, so a container can yield fewer stacks than were drawn.
            if (!loot.m_41619_()) output.accept(loot);
        }
    }

    /** Writes and reads the entry as its tier and its conditions. */
    static class Serializer implements net.minecraft.world.level.storage.loot.Serializer<LegacyContainerLoot> {
        @Override
        public void m_6170_(com.google.gson.JsonObject json, LegacyContainerLoot entry, com.google.gson.JsonSerializationContext context) {
            json.addProperty("tier", entry.tier);
            // Conditions are written only when there are some, and reading treats a missing list
            // as empty.
            if (entry.entryConditions.length > 0) json.add("conditions", context.serialize(entry.entryConditions));
        }

        @Override
        public LegacyContainerLoot m_7561_(com.google.gson.JsonObject json, com.google.gson.JsonDeserializationContext context) {
            LootItemCondition[] conditions = json.has("conditions") ? context.deserialize(json.get("conditions"), LootItemCondition[].class) : new LootItemCondition[0];
            // The tier is required; a JSON entry without it fails to load.
            return new LegacyContainerLoot(json.get("tier").getAsInt(), conditions);
        }
    }

    public static class Builder extends LootPoolEntryContainer.Builder<Builder> {
        private final int tier;

        Builder(int tier) {
            this.tier = tier;
        }

        @Override
        protected Builder m_6897_() {
            return this;
        }

        @Override
        public LootPoolEntryContainer m_7512_() {
            // The built entry takes the tier given to entry() and the conditions added to this
            // builder.
            return new LegacyContainerLoot(tier, m_79252_());
        }
    }
}
