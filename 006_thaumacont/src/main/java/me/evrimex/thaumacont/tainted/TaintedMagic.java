/*
 * Registers all of the addon's content and wires it into Forge loading. Deferred registers are
 * created as static fields, and a static block fills them through add and addBlock, which also
 * record each entry by id in CONTENT or WOOD. The constructor then attaches every register to the
 * mod event bus, so all register calls must already have run by then, which the static block
 * guarantees. item and block look entries up by id and only work once the registry events have
 * filled them. The creative tab walks CONTENT in insertion order.
 */
package me.evrimex.thaumacont.tainted;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import me.evrimex.thaumacont.base.client.EldritchOrbRenderer;
import me.evrimex.thaumacont.base.client.FrostShardRenderer;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(TaintedMagic.ID)
public class TaintedMagic {
    /**
     * Namespace for every deferred register, and the prefix of the entity type names and sound
     * locations below.
     */
    public static final String ID = "thaumacont_tainted";

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, ID);

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, ID);

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ID);

    public static final DeferredRegister<RecipeSerializer<?>> RECIPES =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, ID);

    public static final DeferredRegister<BlockEntityType<?>> TILES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ID);

    /** The Lumos block is looked up lazily, when the tile type itself is built. */
    public static final RegistryObject<BlockEntityType<LumosBlock.Tile>> LUMOS_TILE =
            TILES.register("lumos", () -> BlockEntityType.Builder
                    .m_155273_(LumosBlock.Tile::new, block("lumos")).m_58966_(null));

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, ID);

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, ID);

    /**
     * Maps registry path to item, including the BlockItems from addBlock, in registration order;
     * the creative tab lists items in this order. This and WOOD must stay declared before any
     * static initializer that calls add or addBlock, or those calls hit a null map.
     */
    public static final Map<String, RegistryObject<Item>> CONTENT = new LinkedHashMap<>();
    public static final Map<String, RegistryObject<Block>> WOOD = new LinkedHashMap<>();

    /**
     * Throws NullPointerException for an id never passed to add, and only yields an item once
     * ITEMS has been filled by its registry event.
     */
    public static Item item(String id) {
        return CONTENT.get(id).get();
    }

    public static Block block(String id) {
        return WOOD.get(id).get();
    }

    /**
     * The factory is wrapped so it runs only when the registry event fires, not at class load. A
     * repeated id would overwrite the earlier CONTENT entry.
     */
    public static RegistryObject<Item> add(String id, Supplier<? extends Item> factory) {
        RegistryObject<Item> o = ITEMS.register(id, () -> factory.get());
        CONTENT.put(id, o);
        return o;
    }

    /**
     * The BlockItem supplier calls b.get(), which works because Forge fires block registration
     * before item registration. This is also why every block gets a CONTENT entry under the same
     * id.
     */
    public static RegistryObject<Block> addBlock(String id, Supplier<? extends Block> factory) {
        RegistryObject<Block> b = BLOCKS.register(id, () -> factory.get());
        WOOD.put(id, b);
        add(id, () -> new BlockItem(b.get(), new Item.Properties()));
        return b;
    }

    /** Projectile entities. */
    public static final RegistryObject<EntityType<DarkMatterProjectile>> DARK = ENTITIES.register("dark_matter",
            () -> EntityType.Builder.<DarkMatterProjectile>m_20704_(DarkMatterProjectile::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F).m_20702_(64).m_20717_(1)
                    .m_20712_(ID + ":dark_matter"));

    /**
     * Reuses the DarkMatterProjectile class with the same builder chain as DARK, but with 0.1F in
     * place of 0.5F.
     */
    public static final RegistryObject<EntityType<DarkMatterProjectile>> DIFFUSION = ENTITIES.register("diffusion",
            () -> EntityType.Builder.<DarkMatterProjectile>m_20704_(DarkMatterProjectile::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F).m_20702_(64).m_20717_(1)
                    .m_20712_(ID + ":diffusion"));

    public static final RegistryObject<EntityType<HomingShardProjectile>> SHARD = ENTITIES.register("homing_shard",
            () -> EntityType.Builder.<HomingShardProjectile>m_20704_(HomingShardProjectile::new, MobCategory.MISC)
                    .m_20699_(0.2F, 0.2F).m_20702_(64).m_20717_(1)
                    .m_20712_(ID + ":homing_shard"));

    /**
     * Returned by VoidBloodRecipe.m_7707_, which ties the recipe class to this serializer.
     */
    public static final RegistryObject<SimpleCraftingRecipeSerializer<VoidBloodRecipe>> VOID_RECIPE = RECIPES.register("void_blood",
            () -> new SimpleCraftingRecipeSerializer<>(VoidBloodRecipe::new));

    static {
        // Plain crafting materials. Ids containing "creation" (shard_of_creation,
        // fragment_of_creation) get EPIC rarity and all others UNCOMMON.
        for (String id : List.of("shadowmetal_ingot", "shadow_imbued_cloth", "crimson_stained_cloth",
                "warped_unbalanced_shard", "tainted_unbalanced_shard", "shard_of_creation", "thaumic_alloy_plate",
                "crimson_alloy_plate", "shadowmetal_nugget", "primordial_nodule", "primordial_mote",
                "fragment_of_creation", "wand_rod_warpwood", "wand_rod_warpwood_staff", "wand_cap_shadowmetal",
                "wand_cap_cloth", "wand_cap_crimsoncloth", "wand_cap_shadowcloth")) {
            add(id, () -> new Item(new Item.Properties()
                    .m_41497_(id.contains("creation") ? Rarity.EPIC : Rarity.UNCOMMON)));
        }
        for (String id : List.of("void_blood", "crimson_blood", "magic_funguar", "nightshade_berries",
                "salis_tempestas", "salis_aevus", "warp_fertilizer", "gate_key", "flyte_charm"))
            add(id, () -> new UtilityItem(id));
        // The registry name carries a "focus_" prefix but MagicFocus gets the bare id, e.g.
        // "lumos" registers as "focus_lumos" built with MagicFocus("lumos").
        for (String id : List.of("taint_swarm", "dark_matter", "mage_mace", "shockwave", "vis_shard", "lumos"))
            add("focus_" + id, () -> new MagicFocus(id));
        // Two materials times three slots give six pieces named like "void_fortress_" plus the
        // slot's m_266355_ name. The flag is true only for the shadow set.
        for (String id : List.of("void", "shadow"))
            for (ArmorItem.Type t : List.of(ArmorItem.Type.HELMET, ArmorItem.Type.CHESTPLATE, ArmorItem.Type.LEGGINGS))
                add(id + "_fortress_" + t.m_266355_(), () -> new TMArmor.Fortress(t, id.equals("shadow")));
        add("warped_goggles", () -> new TMArmor.Goggles(false));
        add("voidmetal_goggles", () -> new TMArmor.Goggles(true));
        add("voidwalker_boots", TMArmor.Boots::new);
        add("voidwalker_sash", () -> new TMCurio(false));
        add("lumos_ring", () -> new TMCurio(true));
        add("shadowmetal_pick", TMTools.Pick::new);
        add("shadowmetal_axe", TMTools.Axe::new);
        add("shadowmetal_spade", TMTools.Spade::new);
        add("shadowmetal_hoe", TMTools.Hoe::new);
        add("shadowmetal_sword", () -> new TMTools.Blade(false));
        add("primal_blade", () -> new TMTools.Blade(true));
        add("hollow_dagger", TMTools.HollowDagger::new);
        add("thaumic_disassembler", DisassemblerItem::new);
        // The copy into mm lets the lambda capture the index, since the loop variable changes. The
        // same index picks name and argument, e.g. m = 2 gives "shadowmetal_katana" with
        // KatanaItem(2).
        for (int m = 0; m < 3; m++) {
            int mm = m;
            add(List.of("thaumium_katana", "voidmetal_katana", "shadowmetal_katana").get(m), () -> new KatanaItem(mm));
        }

        // These run after all items are added, so their BlockItems come last in CONTENT and last
        // in the tab.
        addBlock("warpwood_log", Warpwood.Log::new);
        addBlock("warpwood_planks", () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_60913_(2.0F, 5.0F)));
        addBlock("warpwood_leaves", Warpwood.Leaves::new);
        addBlock("warpwood_sapling", Warpwood.Sapling::new);
        addBlock("nightshade_bush", Warpwood.Nightshade::new);
        // LUMOS_TILE resolves this block through WOOD when the tile type is built. Its BlockItem
        // is skipped by the tab filter below.
        addBlock("lumos", LumosBlock::new);

        // The sound events are only registered here and kept in no map, each at ID:shockwave or
        // ID:shard.
        for (String id : List.of("shockwave", "shard"))
            SOUNDS.register(id, () -> SoundEvent.m_262824_(ResourceLocation.parse(ID + ":" + id)));

        // The icon supplier and the item list both resolve registry objects lazily, so the tab can
        // be declared before items exist.
        TABS.register("main", () -> CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("itemGroup.thaumacont_tainted"))
                .m_257737_(() -> new ItemStack(item("shard_of_creation")))
                .m_257501_((p, out) -> CONTENT.forEach((id, o) -> {
                    if (!id.equals("lumos")) out.m_246326_(o.get());
                }))
                .m_257652_());
    }

    /**
     * The constructor runs after the static block, so every register already holds its entries
     * when it is bound to the bus.
     */
    public TaintedMagic() {
        RevivalFeatures.register();

        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        // A register left off this list would never have its entries created, and item or block
        // lookups for it would fail.
        ITEMS.register(bus);
        BLOCKS.register(bus);
        TILES.register(bus);
        ENTITIES.register(bus);
        RECIPES.register(bus);
        SOUNDS.register(bus);
        TABS.register(bus);

        // Game-time handlers live on the TMRuntime instance on the Forge bus, separate from the
        // mod bus used for registration.
        MinecraftForge.EVENT_BUS.register(new TMRuntime());

        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, TMConfig.SPEC);

        // enqueueWork defers TMRuntime.setup to the main thread rather than the parallel
        // common-setup phase.
        bus.addListener((FMLCommonSetupEvent e) -> e.enqueueWork(TMRuntime::setup));
        // On the client the orbs are drawn as dark orbs, the shards as shards.
        if (FMLEnvironment.dist == Dist.CLIENT) bus.addListener((EntityRenderersEvent.RegisterRenderers e) -> {
            e.registerEntityRenderer(DARK.get(), EldritchOrbRenderer::new);
            e.registerEntityRenderer(DIFFUSION.get(), EldritchOrbRenderer::new);
            e.registerEntityRenderer(SHARD.get(), FrostShardRenderer::new);
        });
    }
}
