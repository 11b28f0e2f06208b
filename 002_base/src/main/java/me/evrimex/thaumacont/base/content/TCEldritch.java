/*
 * Declares the eldritch content of the thaumacontinuum namespace as deferred entries in three
 * registers: one for blocks, one for items and one for block entity types, which register attaches
 * to an event bus. Every entry is a supplier, so no block, item or block entity type is built
 * while this class initializes. Calls such as CULTIST_BANNER.get() inside later suppliers resolve
 * only once registration runs. Most blocks go through the block helper, which also adds a
 * same-named item. Loot urns and crates are built in a loop and reached through loot, armor items
 * through armor, and isDevice answers by registry id rather than by class.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TCEldritch {
    /**
     * Only the key for the outer_lands level is built here; nothing in this class registers the
     * level itself.
     */
    public static final ResourceKey<Level> OUTER_LANDS = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.parse("thaumacontinuum:outer_lands"));
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "thaumacontinuum");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "thaumacontinuum");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "thaumacontinuum");

    /**
     * Registered straight on BLOCKS, so the block helper adds no item for it; the next entry
     * supplies a CultistBannerItem instead.
     */
    public static final RegistryObject<CultistBannerBlock> CULTIST_BANNER = BLOCKS.register("cultist_banner", CultistBannerBlock::new);
    /**
     * CULTIST_BANNER.get() runs only when this supplier is invoked during registration, by which
     * time the block exists; calling it while the class loads would find nothing.
     */
    public static final RegistryObject<Item> CULTIST_BANNER_ITEM = ITEMS.register("cultist_banner", () -> new CultistBannerItem(CULTIST_BANNER.get()));
    public static final RegistryObject<BlockEntityType<CultistBannerBlockEntity>> CULTIST_BANNER_ENTITY = BLOCK_ENTITIES.register("cultist_banner", () -> BlockEntityType.Builder.m_155273_(CultistBannerBlockEntity::new, CULTIST_BANNER.get()).m_58966_(null));
    public static final RegistryObject<Item> ELDRITCH_EYE = ITEMS.register("eldritch_eye", () -> new EldritchObjectItem(false));
    public static final RegistryObject<Item> RUNED_TABLET = ITEMS.register("runed_tablet", () -> new EldritchObjectItem(true));
    public static final RegistryObject<Item> OBELISK_PLACER = ITEMS.register("obelisk_placer", ObeliskPlacerItem::new);
    public static final RegistryObject<Item> CRIMSON_RITES = ITEMS.register("crimson_rites", CrimsonRitesItem::new);
    public static final RegistryObject<Item> CRIMSON_SWORD = ITEMS.register("crimson_sword", CrimsonSwordItem::new);
    /**
     * Filled by the static block below with one entry per CultistEquipment.Armor constant, each
     * registered under that constant's path.
     */
    private static final EnumMap<CultistEquipment.Armor, RegistryObject<CultistArmorItem>> ARMOR = new EnumMap<>(CultistEquipment.Armor.class);

    // Armor items are registered before the blocks below
    static {
        // The enhanced for gives part a fresh effectively final variable on each pass, so each
        // lambda builds the item for its own constant.
        for (CultistEquipment.Armor part : CultistEquipment.Armor.values()) {
            ARMOR.put(part, ITEMS.register(part.path, () -> new CultistArmorItem(part)));
        }
    }

    /**
     * Every constant is put in the map, so a non-null part always finds its RegistryObject, but
     * resolving it only works after item registration has run.
     */
    public static CultistArmorItem armor(CultistEquipment.Armor part) {
        return ARMOR.get(part).get();
    }


    /**
     * The monument kinds share EldritchMonumentBlock and differ only by Kind; because they pass
     * through block(), each also gets an EldritchRenderedBlockItem.
     */
    public static final RegistryObject<EldritchMonumentBlock> ALTAR = block("eldritch_altar", () -> new EldritchMonumentBlock(EldritchMonumentBlock.Kind.ALTAR));
    public static final RegistryObject<EldritchMonumentBlock> OBELISK = block("eldritch_obelisk", () -> new EldritchMonumentBlock(EldritchMonumentBlock.Kind.OBELISK));
    public static final RegistryObject<EldritchMonumentBlock> OBELISK_SEGMENT = block("eldritch_obelisk_segment", () -> new EldritchMonumentBlock(EldritchMonumentBlock.Kind.SEGMENT));
    public static final RegistryObject<EldritchMonumentBlock> CAP = block("eldritch_cap", () -> new EldritchMonumentBlock(EldritchMonumentBlock.Kind.CAP));
    /**
     * One block entity type serves the altar, obelisk and cap blocks named in the builder.
     */
    public static final RegistryObject<BlockEntityType<EldritchMonumentBlockEntity>> MONUMENT_ENTITY = BLOCK_ENTITIES.register("eldritch_monument", () -> BlockEntityType.Builder.m_155273_(EldritchMonumentBlockEntity::new, ALTAR.get(), OBELISK.get(), CAP.get()).m_58966_(null));
    /**
     * Door barrier, portal, void and field are registered directly on BLOCKS, so none of them
     * receives a block item.
     */
    public static final RegistryObject<EldritchDoorBarrierBlock> DOOR_BARRIER = BLOCKS.register("eldritch_door_barrier", EldritchDoorBarrierBlock::new);
    public static final RegistryObject<EldritchPortalBlock> PORTAL = BLOCKS.register("eldritch_portal", EldritchPortalBlock::new);
    public static final RegistryObject<BlockEntityType<EldritchPortalBlockEntity>> PORTAL_ENTITY = BLOCK_ENTITIES.register("eldritch_portal", () -> BlockEntityType.Builder.m_155273_(EldritchPortalBlockEntity::new, PORTAL.get()).m_58966_(null));
    public static final RegistryObject<EldritchLockBlock> LOCK = block("eldritch_lock", EldritchLockBlock::new);
    public static final RegistryObject<BlockEntityType<EldritchLockBlockEntity>> LOCK_ENTITY = BLOCK_ENTITIES.register("eldritch_lock", () -> BlockEntityType.Builder.m_155273_(EldritchLockBlockEntity::new, LOCK.get()).m_58966_(null));
    public static final RegistryObject<EldritchCrystalBlock> CRYSTAL = block("eldritch_crystal", EldritchCrystalBlock::new);
    public static final RegistryObject<BlockEntityType<EldritchCrystalBlockEntity>> CRYSTAL_ENTITY = BLOCK_ENTITIES.register("eldritch_crystal", () -> BlockEntityType.Builder.m_155273_(EldritchCrystalBlockEntity::new, CRYSTAL.get()).m_58966_(null));
    public static final RegistryObject<Block> OBSIDIAN_TILE = block("obsidian_tile", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(30.0F, 999.0F).m_60918_(SoundType.f_56742_)));
    public static final RegistryObject<Block> STONE = block("eldritch_stone", () -> new Block(stone()));
    public static final RegistryObject<EldritchDecorBlock> GLOWING_STONE = block("eldritch_glowing_stone", () -> new EldritchDecorBlock(EldritchDecorBlock.Kind.GLOWING));
    public static final RegistryObject<EldritchDecorBlock> GLYPHED_STONE = block("eldritch_glyphed_stone", () -> new EldritchDecorBlock(EldritchDecorBlock.Kind.GLYPHED));
    public static final RegistryObject<EldritchDecorBlock> CARVED_STONE = block("eldritch_carved_stone", () -> new EldritchDecorBlock(EldritchDecorBlock.Kind.CARVED));
    /**
     * The door frame adds a predicate that returns false for every state, position and entity
     * type; the non-spawning stone adds the same predicate on top of stone().
     */
    public static final RegistryObject<Block> DOOR_FRAME = block("eldritch_door_frame", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, Float.MAX_VALUE).m_60955_().m_60918_(SoundType.f_56742_).m_60953_(state -> 12).m_60922_((state, world, pos, type) -> false)));
    public static final RegistryObject<Block> ROCK = block("eldritch_rock", () -> new Block(stone()));
    public static final RegistryObject<Block> NONSPAWNING_STONE = block("eldritch_stone_nonspawning", () -> new Block(stone().m_60922_((state, world, pos, type) -> false)));
    public static final RegistryObject<Block> CRUST = block("eldritch_crust", () -> new Block(stone().m_60953_(state -> 4)));
    public static final RegistryObject<Block> PEDESTAL_STONE = block("eldritch_pedestal_stone", () -> new Block(stone()));
    /**
     * A supplier over STONE is passed instead of a state, so the stone block is looked up lazily
     * rather than when this line runs.
     */
    public static final RegistryObject<StairBlock> STAIRS = block("eldritch_stairs", () -> new StairBlock(() -> STONE.get().m_49966_(), stone()));
    public static final RegistryObject<SlabBlock> SLAB = block("eldritch_slab", () -> new SlabBlock(stone()));
    public static final RegistryObject<EldritchVoidBlock> VOID = BLOCKS.register("eldritch_void", EldritchVoidBlock::new);
    public static final RegistryObject<BlockEntityType<EldritchVoidBlockEntity>> VOID_ENTITY = BLOCK_ENTITIES.register("eldritch_void", () -> BlockEntityType.Builder.m_155273_(EldritchVoidBlockEntity::new, VOID.get()).m_58966_(null));
    public static final RegistryObject<EldritchFieldBlock> FIELD = BLOCKS.register("eldritch_field", EldritchFieldBlock::new);
    public static final RegistryObject<EldritchTrapBlock> TRAP = block("eldritch_rune_trap", EldritchTrapBlock::new);
    public static final RegistryObject<EldritchCrabSpawnerBlock> CRAB_SPAWNER = block("eldritch_crab_spawner", EldritchCrabSpawnerBlock::new);
    public static final RegistryObject<BlockEntityType<EldritchCrabSpawnerBlockEntity>> CRAB_SPAWNER_ENTITY = BLOCK_ENTITIES.register("eldritch_crab_spawner", () -> BlockEntityType.Builder.m_155273_(EldritchCrabSpawnerBlockEntity::new, CRAB_SPAWNER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<EldritchTrapBlockEntity>> TRAP_ENTITY = BLOCK_ENTITIES.register("eldritch_rune_trap", () -> BlockEntityType.Builder.m_155273_(EldritchTrapBlockEntity::new, TRAP.get()).m_58966_(null));

    /**
     * Holds the six loot blocks in a fixed order: urns of rarity 0, 1 and 2 at indexes 0 to 2,
     * then crates of rarity 0, 1 and 2 at indexes 3 to 5. The loot method relies on this order.
     */
    private static final List<RegistryObject<EldritchLootBlock>> LOOT = new ArrayList<>();

    static {
        for (boolean crate : new boolean[]{false, true}) {
            for (int rarity = 0; rarity < 3; rarity++) {
                // The lambdas need an effectively final copy, because the loop counter itself
                // changes on each pass.
                int tier = rarity;
                // For example, crate true with rarity 2 gives "loot_crate_2".
                String name = (crate ? "loot_crate_" : "loot_urn_") + rarity;
                var block = BLOCKS.register(name, () -> new EldritchLootBlock(crate, tier));
                LOOT.add(block);
                ITEMS.register(name, () -> {
                    // Tier maps to item rarity: 0 gives COMMON, 1 gives UNCOMMON, and anything
                    // else gives RARE.
                    Item.Properties p = new Item.Properties().m_41497_(tier == 0 ? Rarity.COMMON : tier == 1 ? Rarity.UNCOMMON : Rarity.RARE);
                    // Crates get a LegacyWoodBlockItem and urns a plain BlockItem, both with the
                    // rarity properties above.
                    return crate ? new LegacyWoodBlockItem(block.get(), p) : new BlockItem(block.get(), p);
                });
            }
        }
    }

    /**
     * Shared property chain for the plain stones, stairs and slab. Each caller invokes it
     * separately, so NONSPAWNING_STONE and CRUST chain their extra calls onto the result of their
     * own call.
     */
    private static BlockBehaviour.Properties stone() {
        return BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 10.0F).m_60918_(SoundType.f_56742_);
    }

    /**
     * Registers a block and an item under the same name. The item kind is decided when the item
     * supplier runs, by testing the constructed block: monument, crystal and crab spawner blocks
     * get an EldritchRenderedBlockItem, and all others get a plain BlockItem with default
     * properties. Only the block's RegistryObject is returned; the item's is dropped, so these
     * items are reached only through the registry.
     */
    private static <T extends Block> RegistryObject<T> block(String name, Supplier<T> supplier) {
        RegistryObject<T> block = BLOCKS.register(name, supplier);
        ITEMS.register(name, () -> (block.get() instanceof EldritchMonumentBlock || block.get() instanceof EldritchCrystalBlock || block.get() instanceof EldritchCrabSpawnerBlock)
                ? new EldritchRenderedBlockItem(block.get())
                : new BlockItem(block.get(), new Item.Properties()));
        return block;
    }

    /**
     * Returns false for a block absent from the registry, since it has a null key. Otherwise it
     * needs both the thaumacontinuum namespace and a path in the list. For example, eldritch_stone
     * has the right namespace but is not listed, so it gives false.
     */
    public static boolean isDevice(Block block) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        return id != null && id.m_135827_().equals("thaumacontinuum") && Set.of(
                "eldritch_altar", "eldritch_obelisk", "eldritch_obelisk_segment", "eldritch_cap", "eldritch_glowing_stone",
                "eldritch_glyphed_stone", "eldritch_carved_stone", "eldritch_door_frame", "eldritch_lock", "eldritch_crab_spawner", "eldritch_rune_trap"
        ).contains(id.m_135815_());
    }

    public static EldritchLootBlock loot(boolean crate, int rarity) {
        // Only rarities 0 to 2 exist; any other value is rejected before indexing.
        if (rarity < 0 || rarity > 2) throw new IllegalArgumentException("Invalid loot rarity");
        // For example, crate true with rarity 1 gives index 3 + 1 = 4, the loot_crate_1 block.
        return LOOT.get((crate ? 3 : 0) + rarity).get();
    }

    /**
     * All three registers must be attached to the bus passed in; until that bus fires
     * registration, every RegistryObject in this class stays unresolved and calling get() on it
     * fails.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
    }

    private TCEldritch() {
    }
}
