/*
 * The loot condition "thaumacontinuum:portable_block_available": a portable block drops only when
 * it was broken by hand or tool with its block entity still there to carry, never by a blast.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class PortableBlockAvailable implements LootItemCondition {
    private static final DeferredRegister<LootItemConditionType> CONDITIONS = DeferredRegister.create(Registries.f_256976_, "thaumacontinuum");
    public static final RegistryObject<LootItemConditionType> TYPE = CONDITIONS.register("portable_block_available", () -> new LootItemConditionType(null));

    public static void register(IEventBus bus) {
        CONDITIONS.register(bus);
    }

    public static LootItemCondition.Builder available() {
        return PortableBlockAvailable::new;
    }

    @Override
    public LootItemConditionType m_7940_() {
        return TYPE.get();
    }

    @Override
    public boolean test(LootContext context) {
        return context.m_78936_(LootContextParams.f_81462_) && !context.m_78936_(LootContextParams.f_81464_);
    }
}
