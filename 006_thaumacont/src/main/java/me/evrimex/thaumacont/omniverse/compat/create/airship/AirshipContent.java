/*
 * The airship content of the Create integration: the airship schedule item (its stations kept
 * under "Schedule") and the airship entity type.
 */
package me.evrimex.thaumacont.omniverse.compat.create.airship;

import me.evrimex.thaumacont.omniverse.ThaumicOmniverse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registration holders for the airship content: the schedule item goes onto the shared ITEMS
 * register, while the entity type has its own register, which register() hooks onto the mod event
 * bus.
 */
public final class AirshipContent
{
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ThaumicOmniverse.MOD_ID);
    public static final RegistryObject<Item> SCHEDULE = ThaumicOmniverse.ITEMS.register("airship_schedule", () -> new Item(new Item.Properties().m_41487_(1)));
    /**
     * A 1 by 1 block hitbox, tracked by clients within 16 chunks, built under the full id.
     */
    public static final RegistryObject<EntityType<AirshipEntity>> AIRSHIP = ENTITIES.register("airship",
            () -> EntityType.Builder.<AirshipEntity>m_20704_(AirshipEntity::new, MobCategory.MISC).m_20699_(1, 1).m_20702_(16).m_20712_("thaumacont_omniverse:airship"));

    private AirshipContent() {}

    /**
     * Must run with the mod bus before registry events fire, or AIRSHIP stays empty and its get()
     * fails.
     */
    public static void register(IEventBus bus)
    {
        ENTITIES.register(bus);
    }
}
