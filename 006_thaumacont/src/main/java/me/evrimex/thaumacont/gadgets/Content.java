/*
 * The blocks, items, block entities, menus and recipe types of the gadgets. Each deferred register
 * is bound to the mod bus by WitchingGadgets; the maps group the entries that other classes walk
 * (cloaks, worn gear, crafting materials). LEGACY_MATERIALS names the old texture of each material
 * for the data generator.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.minecraft.resources.ResourceLocation;

/**
 * Static fields initialise top to bottom, so the registers and maps must stay above the static
 * block and every field that registers through them. The suppliers passed to register run later,
 * during registration, which is why they may call get() on other entries.
 */
public final class Content {
    /**
     * The namespace of every entry here. CloakRenderer's texture locations, type() and the
     * capsule's entity id all use the same string.
     */
    public static final String ID = "thaumacont_gadgets";
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
    public static final DeferredRegister<BlockEntityType<?>> TILES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, ID);
    public static final DeferredRegister<RecipeType<?>> RECIPES = DeferredRegister.create(Registries.f_256954_, ID);
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, ID);
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, ID);
    public static final DeferredRegister<net.minecraft.world.entity.EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ID);

    /** Material id -> the legacy name its texture is drawn from. */
    public static final Map<String, String> LEGACY_MATERIALS = new LinkedHashMap<>();
    /**
     * Each map is insertion-ordered, so code walking it sees entries in the order the static block
     * added them.
     */
    public static final Map<String, RegistryObject<Item>> MATERIALS = new LinkedHashMap<>();
    /**
     * Keys are cloak_<kind> and kama_<kind>: six cloaks and five kamas, since plain has no kama.
     */
    public static final Map<String, RegistryObject<Item>> CLOAKS = new LinkedHashMap<>();
    /**
     * Keyed by the ids of WGAccessories.TYPES, in whatever order its key set iterates; that map
     * must already be filled when Content initialises.
     */
    public static final Map<String, RegistryObject<Item>> GEAR = new LinkedHashMap<>();

    static {
        // Each pair is a material id followed by its legacy texture name.
        for (String[] m : new String[][] {{"thread_simple", "ThreadNormal"}, {"thread_gold", "ThreadGold"}, {"thread_thaumium", "ThreadThaumium"},
                {"cloth_bewitched", "ClothBewitched"}, {"cloth_space", "ClothSpace"}, {"cloth_golden", "ClothGolden"}, {"wolf_pelt", "WolfPelt"},
                {"gemstone_dust", "GemstoneDust"}, {"powerless_pearl", "PowerlessPearl"}}) {
            // Every pair is recorded here, powerless_pearl included.
            LEGACY_MATERIALS.put(m[0], m[1]);
            // powerless_pearl gets a legacy name but no item from this block, so the loop adds
            // eight of its nine ids to MATERIALS.
            if (!m[0].equals("powerless_pearl")) MATERIALS.put(m[0], ITEMS.register(m[0], () -> new Item(new Item.Properties())));
        }
        // Added after the loop, so cutting_tools has an item but no legacy name; it also takes
        // m_41487_(1) and m_41503_(64), unlike the other materials.
        MATERIALS.put("cutting_tools", ITEMS.register("cutting_tools", () -> new Item(new Item.Properties().m_41487_(1).m_41503_(64))));
        for (String kind : new String[] {"plain", "standard", "storage", "wolf", "raven", "spectral"}) {
            // kind is a fresh variable on each pass, so each supplier keeps its own kind rather
            // than the last one.
            CLOAKS.put("cloak_" + kind, ITEMS.register("cloak_" + kind, () -> new CloakItem(kind, false)));
            if (!kind.equals("plain")) CLOAKS.put("kama_" + kind, ITEMS.register("kama_" + kind, () -> new CloakItem(kind, true)));
        }
        // Plain items kept in no map; photo_plate and developed_photo get 16 in m_41487_, the
        // other three get 1.
        for (String id : new String[] {"scan_camera", "photo_plate", "developed_photo", "calculator", "guiding_string"})
            ITEMS.register(id, () -> new Item(new Item.Properties().m_41487_(id.equals("photo_plate") || id.equals("developed_photo") ? 16 : 1)));
        for (String id : WGAccessories.TYPES.keySet()) GEAR.put(id, ITEMS.register(id, () -> new WGAccessories.Gear(id)));
    }

    /**
     * These kind strings are the ones BagItem compares against; in BagItem.m_7203_, only "ender"
     * changes which screen opens.
     */
    public static final RegistryObject<Item> BAG = ITEMS.register("bag", () -> new BagItem("normal"));
    public static final RegistryObject<Item> VOID_BAG = ITEMS.register("void_bag", () -> new BagItem("void"));
    public static final RegistryObject<Item> ENDER_BAG = ITEMS.register("ender_bag", () -> new BagItem("ender"));
    public static final RegistryObject<Item> HUNGRY_BAG = ITEMS.register("hungry_bag", () -> new BagItem("hungry"));
    public static final RegistryObject<Item> ROBE_CHEST = ITEMS.register("advanced_robe_chest", () -> new AdvancedRobe(net.minecraft.world.item.ArmorItem.Type.CHESTPLATE));
    public static final RegistryObject<Item> ROBE_LEGS = ITEMS.register("advanced_robe_legs", () -> new AdvancedRobe(net.minecraft.world.item.ArmorItem.Type.LEGGINGS));
    public static final RegistryObject<Item> INFUSED_GEM = ITEMS.register("infused_gem", InfusedGem::new);
    public static final RegistryObject<Item> CAPSULE = ITEMS.register("crystal_capsule", CrystalCapsule::new);
    /**
     * The id passed last repeats ID and the register name, so the entity's name stays in step with
     * its entry.
     */
    public static final RegistryObject<net.minecraft.world.entity.EntityType<CrystalCapsule.Thrown>> THROWN_CAPSULE = ENTITIES.register("crystal_capsule",
            () -> net.minecraft.world.entity.EntityType.Builder.<CrystalCapsule.Thrown>m_20704_(CrystalCapsule.Thrown::new, net.minecraft.world.entity.MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(10).m_20712_("thaumacont_gadgets:crystal_capsule"));
    public static final RegistryObject<Item> THAUMIUM_SHEARS = ITEMS.register("thaumium_shears", () -> new net.minecraft.world.item.ShearsItem(new Item.Properties().m_41503_(415)));
    // Brain jerky feeds six and teaches one to three aspect points (BagEvents.brainJerky).
    public static final RegistryObject<Item> BRAINJERKY = ITEMS.register("brainjerky", () -> new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(6).m_38758_(0.6F).m_38767_())) {
        // Grants the aspect points on the server, and only to a ServerPlayer, before the parent's
        // handling of the eaten stack.
        @Override public ItemStack m_5922_(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity entity) {
            if (!level.f_46443_ && entity instanceof net.minecraft.server.level.ServerPlayer player) BagEvents.brainJerky(player);
            return super.m_5922_(stack, level, entity);
        }
    });
    public static final RegistryObject<Item> NETHERCAKE = ITEMS.register("nethercake", () -> new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(1.5F).m_38767_())));
    public static final RegistryObject<Item> SWEETWART = ITEMS.register("sweetwart", () -> new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(0.3F).m_38767_())));

    /**
     * Registered straight on BLOCKS, so no item is made for it; TEMPORARY_LIGHT is the same, while
     * MIRROR_PUMP and the three Devices blocks below get their items further down.
     */
    public static final RegistryObject<Block> BLAST = BLOCKS.register("infernal_blast_furnace", BlastFurnace::new);
    /**
     * block() registers the block and an item of the same id in one step.
     */
    public static final RegistryObject<Block> ETHEREAL_WALL = block("ethereal_wall", EtherealWall::new);
    public static final RegistryObject<Block> TERRAFORMER = block("terraformer", Terraformer::new);
    public static final RegistryObject<Block> SPINNING_WHEEL = block("spinning_wheel", SpinningWheel::new);
    public static final RegistryObject<Block> MIRROR_PUMP = BLOCKS.register("mirror_pump", MirrorPump::new);
    public static final RegistryObject<Block> CUTTING_TABLE = BLOCKS.register("cutting_table", Devices.Cutting::new);
    public static final RegistryObject<Block> LABEL_LIBRARY = BLOCKS.register("label_library", Devices.Label::new);
    public static final RegistryObject<Block> STONE_EXTRUDER = BLOCKS.register("stone_extruder", Devices.Extruder::new);
    public static final RegistryObject<Block> LOCK = block("magic_tile_lock", Devices.Lock::new);
    public static final RegistryObject<Block> SARCOPHAGUS = block("sarcophagus", Devices.Sarcophagus::new);
    public static final RegistryObject<Block> SAUNA_STOVE = block("sauna_stove", Devices.SaunaStove::new);
    public static final RegistryObject<Block> AGEING_STONE = block("ageing_stone", Devices.AgeingStone::new);
    /**
     * Same properties as OBSIDIAN_PLATE apart from the plate's extra m_60955_.
     */
    public static final RegistryObject<Block> OBSIDIAN_DECORATION = block("obsidian_decoration", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(20F, 1200F)));
    public static final RegistryObject<Block> OBSIDIAN_PLATE = block("obsidian_plate", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(20F, 1200F).m_60955_()));
    public static final RegistryObject<Block> ROSE_VINES = block("rose_vines", Devices.RoseVines::new);
    /**
     * m_60953_ gives 15 for every block state.
     */
    public static final RegistryObject<Block> TEMPORARY_LIGHT = BLOCKS.register("temporary_light", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60955_().m_60953_(s -> 15)));
    /**
     * Explicit items for the four blocks registered straight on BLOCKS; all four ids are in
     * RENDERED, so each gets the custom item renderer.
     */
    public static final RegistryObject<Item> PUMP_ITEM = blockItem("mirror_pump", MIRROR_PUMP);
    public static final RegistryObject<Item> CUTTING_ITEM = blockItem("cutting_table", CUTTING_TABLE);
    public static final RegistryObject<Item> LABEL_ITEM = blockItem("label_library", LABEL_LIBRARY);
    public static final RegistryObject<Item> EXTRUDER_ITEM = blockItem("stone_extruder", STONE_EXTRUDER);

    /**
     * Each type made by tile() is valid for the single block passed in.
     */
    public static final RegistryObject<BlockEntityType<BlastFurnace.Tile>> BLAST_TILE = tile("infernal_blast_furnace", BlastFurnace.Tile::new, BLAST);
    public static final RegistryObject<BlockEntityType<EtherealWall.Tile>> ETHEREAL_TILE = tile("ethereal_wall", EtherealWall.Tile::new, ETHEREAL_WALL);
    public static final RegistryObject<BlockEntityType<Terraformer.Tile>> TERRAFORMER_TILE = tile("terraformer", Terraformer.Tile::new, TERRAFORMER);
    /**
     * Valid for every block in Terraformer.FOCI; get() on each entry runs only when this supplier
     * runs, so those blocks must be registered by then.
     */
    public static final RegistryObject<BlockEntityType<Terraformer.FocusTile>> TERRAFORM_FOCUS_TILE = TILES.register("terraform_focus",
            () -> BlockEntityType.Builder.m_155273_(Terraformer.FocusTile::new, Terraformer.FOCI.values().stream().map(Supplier::get).toArray(Block[]::new)).m_58966_(null));
    public static final RegistryObject<BlockEntityType<SpinningWheel.Tile>> SPINNING_TILE = tile("spinning_wheel", SpinningWheel.Tile::new, SPINNING_WHEEL);
    public static final RegistryObject<BlockEntityType<MirrorPump.Tile>> PUMP_TILE = tile("mirror_pump", MirrorPump.Tile::new, MIRROR_PUMP);
    public static final RegistryObject<BlockEntityType<Devices.LockTile>> LOCK_TILE = tile("magic_tile_lock", Devices.LockTile::new, LOCK);
    public static final RegistryObject<BlockEntityType<Devices.LabelTile>> LABEL_TILE = tile("label_library", Devices.LabelTile::new, LABEL_LIBRARY);
    public static final RegistryObject<BlockEntityType<Devices.CuttingTile>> CUTTING_TILE = tile("cutting_table", Devices.CuttingTile::new, CUTTING_TABLE);
    public static final RegistryObject<BlockEntityType<Devices.SarcophagusTile>> SARCOPHAGUS_TILE = tile("sarcophagus", Devices.SarcophagusTile::new, SARCOPHAGUS);
    public static final RegistryObject<BlockEntityType<Devices.ExtruderTile>> EXTRUDER_TILE = tile("stone_extruder", Devices.ExtruderTile::new, STONE_EXTRUDER);

    /**
     * The client factory reads the offhand flag that BagItem writes with writeBoolean when it
     * opens the screen; the read and the write must stay in step.
     */
    public static final RegistryObject<MenuType<BagMenu>> BAG_MENU = MENUS.register("bag", () -> IForgeMenuType.create((id, inv, buf) -> new BagMenu(id, inv, buf.readBoolean())));
    /**
     * Reads the kama flag that CloakItem.activate writes when it opens the storage screen; a
     * mismatch would open the wrong slot's stack.
     */
    public static final RegistryObject<MenuType<CloakMenu>> CLOAK_MENU = MENUS.register("cloak", () -> IForgeMenuType.create((id, inv, buf) -> new CloakMenu(id, inv, buf.readBoolean())));
    public static final RegistryObject<MenuType<SpinningMenu>> SPINNING_MENU = MENUS.register("spinning_wheel", () -> IForgeMenuType.create(SpinningMenu::new));
    /**
     * Reads a string and then an int, so the code that opens this screen must write them in that
     * order.
     */
    public static final RegistryObject<MenuType<EquippedPouchMenu>> EQUIPPED_POUCH_MENU = MENUS.register("equipped_pouch",
            () -> IForgeMenuType.create((id, inv, buf) -> new EquippedPouchMenu(id, inv, buf.m_130277_(), buf.readInt())));
    public static final RegistryObject<MenuType<Devices.LockMenu>> LOCK_MENU = MENUS.register("magic_tile_lock", () -> IForgeMenuType.create(Devices.LockMenu::new));
    public static final RegistryObject<MenuType<Devices.LabelMenu>> LABEL_MENU = MENUS.register("label_library", () -> IForgeMenuType.create(Devices.LabelMenu::new));
    public static final RegistryObject<MenuType<Devices.CuttingMenu>> CUTTING_MENU = MENUS.register("cutting_table", () -> IForgeMenuType.create(Devices.CuttingMenu::new));

    /**
     * type() names each recipe type ID:<id>, the same name as its register entry.
     */
    public static final RegistryObject<RecipeType<GemAffinityRecipe>> GEM_AFFINITIES = type("gem_affinity");
    /**
     * BlastRecipe.find collects recipes of this type from the level's recipe manager.
     */
    public static final RegistryObject<RecipeType<BlastRecipe>> BLAST_RECIPES = type("blast_furnace");
    public static final RegistryObject<RecipeType<SpinningWheel.Recipe>> SPINNING = type("spinning");
    public static final RegistryObject<RecipeSerializer<?>> CLUSTER_SMELTING = SERIALIZERS.register("cluster_smelting", ClusterSmeltingRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<?>> GEM_AFFINITY_SERIALIZER = SERIALIZERS.register("gem_affinity", GemAffinityRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<?>> BLAST_SERIALIZER = SERIALIZERS.register("blast_furnace", BlastRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<?>> SPINNING_SERIALIZER = SERIALIZERS.register("spinning", SpinningWheel.Serializer::new);
    public static final RegistryObject<RecipeSerializer<?>> METAL_CRUCIBLE = SERIALIZERS.register("metal_crucible", MetalCrucibleRecipe.Serializer::new);
    /**
     * Built from DyeRecipe's (id, category) constructor through the vanilla simple crafting
     * serializer, so the recipe JSON needs no fields beyond its type.
     */
    public static final RegistryObject<RecipeSerializer<?>> DYE_BAG = SERIALIZERS.register("dye_bag", () -> new net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer<>(BagItem.DyeRecipe::new));
    public static final RegistryObject<RecipeSerializer<?>> GEAR_ENCHANTMENT = SERIALIZERS.register("gear_enchantment", GearEnchantmentRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<?>> METAL_BONUS = SERIALIZERS.register("metal_bonus", MetalBonusRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<?>> PHOTO_DEVELOPING = SERIALIZERS.register("photo_developing", PhotoDevelopingRecipe.Serializer::new);

    /**
     * The tab lists every entry of ITEMS, block items included, in the order getEntries returns
     * them, and shows a bag as its icon.
     */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register(ID, () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.thaumacont_gadgets"))
            .m_257737_(() -> new ItemStack(BAG.get()))
            .m_257501_((params, out) -> ITEMS.getEntries().forEach(item -> out.m_246326_(item.get())))
            .m_257652_());

    /**
     * Returns the block entry; its item is registered alongside it under the same id.
     */
    static RegistryObject<Block> block(String id, Supplier<Block> block) {
        RegistryObject<Block> entry = BLOCKS.register(id, block);
        blockItem(id, entry);
        return entry;
    }

    /**
     * The item looks up its block through block.get() only when its supplier runs, so the block
     * need not exist when this is called.
     */
    static RegistryObject<Item> blockItem(String id, RegistryObject<Block> block) {
        return ITEMS.register(id, () -> new BlockItem(block.get(), new Item.Properties()) {
            // Blocks drawn by their block-entity renderer are drawn the same way as items.
            @Override
            public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) {
                // Only ids in RENDERED and ids starting with terraform get a custom renderer;
                // every other block item keeps the default drawing.
                if (!RENDERED.contains(id) && !id.startsWith("terraform")) return;
                consumer.accept(new net.minecraftforge.client.extensions.common.IClientItemExtensions() {
                    @Override
                    public net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer getCustomRenderer() {
                        // Terraform items share TerraformRenderer.ItemRenderer.instance(); the
                        // others get a new WGClient.ItemRenderer each time this is asked for.
                        return id.startsWith("terraform") ? TerraformRenderer.ItemRenderer.instance() : new WGClient.ItemRenderer();
                    }
                });
            }
        });
    }

    /** Block items drawn through WGClient.ItemRenderer. */
    static final java.util.Set<String> RENDERED = java.util.Set.of("mirror_pump", "cutting_table", "label_library", "stone_extruder", "spinning_wheel");

    /**
     * Binds a factory to one block; block.get() is deferred into the supplier, so the block only
     * has to exist once the type is built.
     */
    static <T extends BlockEntity> RegistryObject<BlockEntityType<T>> tile(String id, BlockEntityType.BlockEntitySupplier<T> factory, RegistryObject<Block> block) {
        return TILES.register(id, () -> BlockEntityType.Builder.<T>m_155273_(factory, block.get()).m_58966_(null));
    }

    /**
     * The RecipeType's name is built from ID and id, the same as the register entry's name, so the
     * two cannot drift apart.
     */
    static <T extends net.minecraft.world.item.crafting.Recipe<?>> RegistryObject<RecipeType<T>> type(String id) {
        return RECIPES.register(id, () -> RecipeType.simple(new ResourceLocation(ID, id)));
    }

    /**
     * Only a holder of statics; the private constructor is never called.
     */
    private Content() {}
}
