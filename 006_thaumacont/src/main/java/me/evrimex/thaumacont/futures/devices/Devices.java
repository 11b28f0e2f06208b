/*
 * Declares the deferred registrations for the dioptra and arcane pattern crafter blocks, their
 * block entity types and items, and the automated crossbow entity with its placer item and menu.
 * The RegistryObject fields resolve only after their registers fire, so suppliers that call get()
 * on another object run lazily during registration. register attaches the four local registers to
 * the given bus and adds the crossbow's attributes and the tc5 model converter. It must run before
 * LegacyContent.ITEMS fires, because DeferredRegister rejects entries added after that.
 */
package me.evrimex.thaumacont.futures.devices;

import me.evrimex.thaumacont.base.api.resources.ExternalResourceConverters;
import me.evrimex.thaumacont.futures.LegacyContent;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class Devices {
    private static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "thaumacont_futures");
    private static final DeferredRegister<BlockEntityType<?>> TILES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "thaumacont_futures");
    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "thaumacont_futures");
    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "thaumacont_futures");
    public static final RegistryObject<DioptraBlock> DIOPTRA = BLOCKS.register("dioptra", DioptraBlock::new);
    public static final RegistryObject<PatternCrafterBlock> CRAFTER =
            BLOCKS.register("arcane_pattern_crafter", PatternCrafterBlock::new);
    /**
     * DIOPTRA.get() inside this supplier works because Forge registers blocks before block entity
     * types.
     */
    public static final RegistryObject<BlockEntityType<Dioptra>> DIOPTRA_TILE =
            TILES.register("dioptra", () -> BlockEntityType.Builder.m_155273_(Dioptra::new, DIOPTRA.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<PatternCrafter>> CRAFTER_TILE =
            TILES.register("arcane_pattern_crafter", () -> BlockEntityType.Builder.m_155273_(PatternCrafter::new,
                    CRAFTER.get()).m_58966_(null));
    public static final RegistryObject<EntityType<AutomatedCrossbow>> CROSSBOW =
            ENTITIES.register("automated_crossbow", () -> EntityType.Builder.m_20704_(
                            AutomatedCrossbow::new, MobCategory.MISC).m_20699_(0.95f, 1.25f)
                    .m_20702_(10).m_20717_(1).m_20712_("thaumacont_futures:automated_crossbow"));
    public static final RegistryObject<EntityType<AutomatedCrossbow.Bolt>> BOLT =
            ENTITIES.register("crossbow_bolt", () -> EntityType.Builder.<AutomatedCrossbow.Bolt>m_20704_(
                    AutomatedCrossbow.Bolt::new, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20712_("thaumacont_futures:crossbow_bolt"));
    /**
     * The placer lives in the shared LegacyContent.ITEMS register, so it is registered when that
     * register fires, not with the registers of this class.
     */
    public static final RegistryObject<CrossbowPlacer> CROSSBOW_ITEM =
            LegacyContent.ITEMS.register("automated_crossbow", CrossbowPlacer::new);
    /**
     * IForgeMenuType.create builds a menu type whose factory also receives the extra buffer sent
     * when the menu opens, so CrossbowMenu::new must accept that argument.
     */
    public static final RegistryObject<MenuType<CrossbowMenu>> CROSSBOW_MENU =
            MENUS.register("automated_crossbow", () -> IForgeMenuType.create(CrossbowMenu::new));

    public static void register(IEventBus bus) {
        // The block items are added here rather than as fields, so they only exist if register
        // runs first.
        LegacyContent.ITEMS.register("dioptra", () -> new BlockItem(DIOPTRA.get(), new Item.Properties()));
        LegacyContent.ITEMS.register("arcane_pattern_crafter",
                () -> new BlockItem(CRAFTER.get(), new Item.Properties()));
        BLOCKS.register(bus);
        TILES.register(bus);
        ENTITIES.register(bus);
        MENUS.register(bus);
        // The attribute map for the crossbow entity type is supplied when
        // EntityAttributeCreationEvent fires on this bus.
        bus.addListener((EntityAttributeCreationEvent event) -> event.put(CROSSBOW.get(),
                AutomatedCrossbow.attributes().m_22265_()));
        // convert edits the byte map it is given and returns nothing, so
        // ExternalResourceConverters must pass a mutable map for the changes to take effect.
        ExternalResourceConverters.register(
                ResourceLocation.parse("thaumacont_futures:tc5_devices"), DeviceResources::convert
        );
    }

    private Devices() {}
}
