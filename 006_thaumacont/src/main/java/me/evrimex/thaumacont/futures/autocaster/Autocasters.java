/*
 * Declares the autocaster entity type, item and menu type as deferred registry entries under the
 * thaumacont_futures namespace. register must be called with the mod event bus, so the entity and
 * menu registers are attached and the entity's attributes are supplied when attribute creation
 * fires. The item goes through LegacyContent.ITEMS, which this class does not attach.
 */
package me.evrimex.thaumacont.futures.autocaster;

import me.evrimex.thaumacont.futures.LegacyContent;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class Autocasters {
    private static final DeferredRegister<EntityType<?>> ENTITIES =
        DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "thaumacont_futures");
    private static final DeferredRegister<MenuType<?>> MENUS =
        DeferredRegister.create(ForgeRegistries.MENU_TYPES, "thaumacont_futures");

    /**
     * A MISC entity built from AutocasterEntity::new, with builder values .9F, .9F, 10 and 1, and
     * the same id string as its registry name.
     */
    public static final RegistryObject<EntityType<AutocasterEntity>> ENTITY = ENTITIES.register("autocaster",
        () -> EntityType.Builder.m_20704_(AutocasterEntity::new, MobCategory.MISC)
            .m_20699_(.9F, .9F).m_20702_(10).m_20717_(1).m_20712_("thaumacont_futures:autocaster"));
    public static final RegistryObject<AutocasterItem> ITEM = LegacyContent.ITEMS.register("autocaster", AutocasterItem::new);
    /**
     * IForgeMenuType passes the client the opening buffer, which reaches the buffer-reading
     * AutocasterMenu constructor.
     */
    public static final RegistryObject<MenuType<AutocasterMenu>> MENU = MENUS.register("autocaster",
        () -> IForgeMenuType.create(AutocasterMenu::new));

    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
        MENUS.register(bus);
        // Every registered living entity type needs attributes, so the turret's are supplied here
        // from AutocasterEntity.attributes().
        bus.addListener((EntityAttributeCreationEvent event) ->
            event.put(ENTITY.get(), AutocasterEntity.attributes().m_22265_()));
    }

    private Autocasters() {}
}
