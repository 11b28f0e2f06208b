/*
 * The mod's dungeon loot: the One Ring and the tainted Mjolnir join the simple dungeon chest as a
 * pool of their own (one roll, beside an empty entry of weight 100), each under a condition that
 * is read at every roll: the ring's disable switch, and a tainted Mjolnir weight above zero. The
 * conditions' types are registered on the mod bus.
 */
package me.evrimex.thaumacont.emt.item;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.function.BooleanSupplier;

import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.Serializer;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class LegacyLootTypes {
    public static final ResourceLocation DUNGEON = new ResourceLocation("minecraft", "chests/simple_dungeon");
    public static final DeferredRegister<LootItemConditionType> CONDITIONS = DeferredRegister.create(Registries.f_256976_, ElectroMagicTools.MOD_ID);
    public static final RegistryObject<LootItemConditionType> ONE_RING_ENABLED = CONDITIONS.register("one_ring_enabled",
            () -> new LootItemConditionType(new Switch(() -> !RingConfig.DISABLE_ONE_RING.get(), null)));
    public static final RegistryObject<LootItemConditionType> TAINTED_MJOLNIR_ENABLED = CONDITIONS.register("tainted_mjolnir_enabled",
            () -> new LootItemConditionType(new Switch(() -> HammerConfig.BROKEN_WEIGHT.get() > 0, null)));

    /** A condition that asks its switch at each roll; it is its own serializer, with nothing to write. */
    record Switch(BooleanSupplier on, RegistryObject<LootItemConditionType> type) implements LootItemCondition, Serializer<Switch> {
        @Override public LootItemConditionType m_7940_() { return type.get(); }
        @Override public boolean test(LootContext context) { return on.getAsBoolean(); }
        @Override public void m_6170_(JsonObject json, Switch value, JsonSerializationContext context) {}
        @Override public Switch m_7561_(JsonObject json, JsonDeserializationContext context) { return this; }
    }

    public static void register(IEventBus modBus) {
        CONDITIONS.register(modBus);
        MinecraftForge.EVENT_BUS.addListener(LegacyLootTypes::inject);
    }

    static void inject(LootTableLoadEvent event) {
        if (!event.getName().equals(DUNGEON)) return;
        event.getTable().addPool(LootPool.m_79043_().name(ElectroMagicTools.MOD_ID + ":legacy").m_165133_(ConstantValue.m_165692_(1))
                .m_79076_(LootItem.m_79579_(ElectroMagicTools.CONTENT.get("one_ring").get()).m_79707_(RingConfig.ONE_RING_WEIGHT.get())
                        .m_79080_(() -> new Switch(() -> !RingConfig.DISABLE_ONE_RING.get(), ONE_RING_ENABLED)))
                .m_79076_(LootItem.m_79579_(ElectroMagicTools.CONTENT.get("tainted_mjolnir").get()).m_79707_(Math.max(1, HammerConfig.BROKEN_WEIGHT.get()))
                        .m_79080_(() -> new Switch(() -> HammerConfig.BROKEN_WEIGHT.get() > 0, TAINTED_MJOLNIR_ENABLED)))
                .m_79076_(EmptyLootItem.m_79533_().m_79707_(100))
                .m_79082_());
    }

    private LegacyLootTypes() {}
}
