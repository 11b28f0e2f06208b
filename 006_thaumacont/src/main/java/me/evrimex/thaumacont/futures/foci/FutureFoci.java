/*
 * Registers the mod's wand foci (the builder and the shard focus) in LegacyContent.ITEMS, the shard
 * focus's projectile, and the two sounds the foci and the autocaster play. register also sets up
 * the builder's config and network through BuilderConfig.
 */
package me.evrimex.thaumacont.futures.foci;

import me.evrimex.thaumacont.futures.LegacyContent;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds the registry handles for the foci content: the two sounds and the shard entity type go
 * through this class's own deferred registers, while the two focus items go on
 * LegacyContent.ITEMS. The static fields are created when the class loads, and register attaches
 * only SOUNDS and ENTITIES to the bus, so it must run before the mod bus fires its registry
 * events.
 */
public final class FutureFoci {
    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "thaumacont_futures");
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "thaumacont_futures");

    /**
     * Their ids become thaumacont_futures:zap and thaumacont_futures:scan, built by sound below.
     */
    public static final RegistryObject<SoundEvent> ZAP = sound("zap");
    public static final RegistryObject<SoundEvent> SCAN = sound("scan");
    /**
     * The builder gives the shard a 0.25 by 0.25 block hitbox, a client tracking range of 4 chunks
     * and an update interval of 10 ticks.
     */
    public static final RegistryObject<EntityType<HomingShardEntity>> SHARD = ENTITIES.register("homing_shard",
            () -> EntityType.Builder.<HomingShardEntity>m_20704_(HomingShardEntity::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f).m_20702_(4).m_20717_(10).m_20712_("thaumacont_futures:homing_shard"));
    /**
     * These go on the shared LegacyContent.ITEMS rather than a register of this class, so they
     * reach the bus only through that register.
     */
    public static final RegistryObject<Item> BUILDER = LegacyContent.ITEMS.register("focus_builder", BuilderFocusItem::new);
    public static final RegistryObject<Item> SHARD_FOCUS = LegacyContent.ITEMS.register("focus_shard", ShardFocusItem::new);

    /**
     * The supplier is lazy: the variable-range SoundEvent is created only when SOUNDS fires, from
     * the name prefixed with thaumacont_futures.
     */
    private static RegistryObject<SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(ResourceLocation.parse("thaumacont_futures:" + name)));
    }

    /**
     * BuilderConfig.register runs first, before the two registers are attached.
     */
    public static void register(IEventBus bus) {
        BuilderConfig.register();
        SOUNDS.register(bus);
        ENTITIES.register(bus);
    }

    private FutureFoci() {}
}
