/*
 * The loot pool entry "thaumacontinuum:inventory": a broken block that holds items gives them all
 * back. It yields every non-empty stack of the container block entity in the loot context (a
 * chest, a jar, a hungry chest), so those blocks lose nothing when their loot table drops them.
 */
package me.evrimex.thaumacont.base.content;

import java.util.function.Consumer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntry;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryType;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class InventoryLoot extends LootPoolEntryContainer {
    /**
     * Deferred register for the entry type; register(bus) must be called during mod setup, or
     * TYPE.get() in getType fails.
     */
    private static final DeferredRegister<LootPoolEntryType> ENTRIES = DeferredRegister.create(Registries.f_256924_, "thaumacontinuum");
    public static final RegistryObject<LootPoolEntryType> TYPE = ENTRIES.register("inventory", () -> new LootPoolEntryType(new LootPoolEntryContainer.Serializer<InventoryLoot>() {
        // Writes nothing: the entry has no settings of its own, and the parent serializer writes
        // the conditions.
        @Override
        public void m_7219_(JsonObject json, InventoryLoot entry, JsonSerializationContext context) {
        }

        @Override
        public InventoryLoot m_5921_(JsonObject json, JsonDeserializationContext context, LootItemCondition[] conditions) {
            return new InventoryLoot(conditions);
        }
    }));

    InventoryLoot(LootItemCondition[] conditions) {
        super(conditions);
    }

    public static void register(IEventBus bus) {
        ENTRIES.register(bus);
    }

    /**
     * Builder for loot tables assembled in Java; conditions added on it reach the constructor
     * through build.
     */
    public static Builder contents() {
        return new Builder();
    }

    @Override
    public LootPoolEntryType m_6751_() {
        return TYPE.get();
    }

    @Override
    public boolean m_6562_(LootContext context, Consumer<LootPoolEntry> output) {
        if (!m_79639_(context) || !(context.m_78953_(LootContextParams.f_81462_) instanceof Container container)) return false;
        output.accept(new LootPoolEntry() {
            @Override
            public int m_7067_(float luck) {
                return 1;
            }

            @Override
            public void m_6941_(Consumer<ItemStack> stacks, LootContext ctx) {
                // Each non-empty slot becomes its own drop, copied so the drops do not share the
                // container's stacks; for example, a chest with 64 stone in slot 0 and 3 apples in
                // slot 5 yields two stacks, and empty slots are skipped.
                for (int slot = 0; slot < container.m_6643_(); slot++) {
                    ItemStack stack = container.m_8020_(slot);
                    if (!stack.m_41619_()) stacks.accept(stack.m_41777_());
                }
            }
        });
        return true;
    }

    public static class Builder extends LootPoolEntryContainer.Builder<Builder> {
        @Override
        protected Builder m_6897_() {
            return this;
        }

        @Override
        public LootPoolEntryContainer m_7512_() {
            return new InventoryLoot(m_79252_());
        }
    }
}
