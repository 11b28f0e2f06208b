/*
 * Registers three essentia tube block variants that share one block class and one block entity
 * type, plus the essentia servo item and a block item for each tube. It also remaps registry
 * entries from the "thaumacontinuum" namespace onto the same names here. The deferred registers
 * are filled in at Forge registration time. register must be called with the mod event bus, or the
 * blocks and the block entity type never appear. moved() is the single list of names the remapping
 * accepts.
 */
package me.evrimex.thaumacont.omniverse.content;

import java.util.List;
import java.util.Set;

import me.evrimex.thaumacont.base.content.EssentiaTubeFlow;
import me.evrimex.thaumacont.omniverse.ThaumicOmniverse;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "thaumacont_omniverse")
public final class ModernAlchemy {
     /**
      * The block entity type's supplier calls get() on all three tube blocks. This works because
      * Forge fills the block registry before block entity types. One type serves all three
      * variants, which differ only in their EssentiaTubeFlow kind.
      */
     private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "thaumacont_omniverse"); private static final DeferredRegister<BlockEntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "thaumacont_omniverse"); public static final RegistryObject<ConvenientTubeBlock> CONVENIENT_TUBE = BLOCKS.register("convenient_essentia_tube", () -> new ConvenientTubeBlock(EssentiaTubeFlow.Kind.NORMAL)); public static final RegistryObject<ConvenientTubeBlock> CONVENIENT_FILTER = BLOCKS.register("convenient_essentia_filter", () -> new ConvenientTubeBlock(EssentiaTubeFlow.Kind.FILTER)); public static final RegistryObject<ConvenientTubeBlock> CONVENIENT_RESTRICTOR = BLOCKS.register("convenient_essentia_restrictor", () -> new ConvenientTubeBlock(EssentiaTubeFlow.Kind.RESTRICTED)); public static final RegistryObject<BlockEntityType<ConvenientTubeBlockEntity>> CONVENIENT_TUBE_ENTITY = ENTITIES.register("convenient_essentia_tube", () -> BlockEntityType.Builder.m_155273_(ConvenientTubeBlockEntity::new, CONVENIENT_TUBE.get(), CONVENIENT_FILTER.get(), CONVENIENT_RESTRICTOR.get()).m_58966_(null)); public static final RegistryObject<EssentiaServoItem> ESSENTIA_SERVO = ThaumicOmniverse.ITEMS.register("essentia_servo", EssentiaServoItem::new);

    public static void register(IEventBus bus) {
        // Each tube gets an item under the same name string as its block. The supplier defers
        // block.get() until item registration, when the block already exists.
        for (RegistryObject<ConvenientTubeBlock> block : List.of(CONVENIENT_TUBE, CONVENIENT_FILTER, CONVENIENT_RESTRICTOR)) ThaumicOmniverse.ITEMS.register(block.getId().m_135815_(), () -> new ConvenientTubeItem(block.get()));
        BLOCKS.register(bus); ENTITIES.register(bus);
    }

    // Remaps entries that used to live in the base mod's namespace onto this mod's registrations.
    @SubscribeEvent
    public static void missingMappings(MissingMappingsEvent event) {
        for (MissingMappingsEvent.Mapping<Item> mapping : event.getMappings(ForgeRegistries.Keys.ITEMS, "thaumacontinuum")) if (moved(mapping.getKey().m_135815_())) { Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("thaumacont_omniverse", mapping.getKey().m_135815_())); if (item != null) mapping.remap(item); }
        // Only block names starting with "convenient_essentia_" are remapped, so essentia_servo,
        // which moved() also accepts, is handled only as an item. When nothing is registered under
        // the new name, the mapping is left untouched.
        for (MissingMappingsEvent.Mapping<Block> mapping : event.getMappings(ForgeRegistries.Keys.BLOCKS, "thaumacontinuum")) if (mapping.getKey().m_135815_().startsWith("convenient_essentia_") && moved(mapping.getKey().m_135815_())) { Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("thaumacont_omniverse", mapping.getKey().m_135815_())); if (block != null) mapping.remap(block); }
        // Only the "convenient_essentia_tube" block entity name is remapped, onto the one type
        // that all three tube variants share.
        for (MissingMappingsEvent.Mapping<BlockEntityType<?>> mapping : event.getMappings(ForgeRegistries.Keys.BLOCK_ENTITY_TYPES, "thaumacontinuum")) if (mapping.getKey().m_135815_().equals("convenient_essentia_tube")) mapping.remap(CONVENIENT_TUBE_ENTITY.get());
    }

    /**
     * An exact, case-sensitive match against four names. The item loop remaps any of them; the
     * block loop remaps only the three tube names.
     */
    public static boolean moved(String id) { return Set.of("essentia_servo", "convenient_essentia_tube", "convenient_essentia_filter", "convenient_essentia_restrictor").contains(id); }
    private ModernAlchemy() {}
}
