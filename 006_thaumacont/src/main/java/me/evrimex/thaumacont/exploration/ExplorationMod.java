/*
 * Registers every part of the exploration add-on with Forge through deferred registers and keeps
 * name-indexed maps of its items and blocks. Static field initializers and the static block run
 * first, top to bottom, and fill ITEM and BLOCK with registry handles. The suppliers behind those
 * handles run only later, when Forge fires its registry events, after the constructor has attached
 * each register to the mod event bus. Public lookups by name read the maps, and the common-setup
 * step installs wand behaviors, config values and a forced-chunk callback.
 */
package me.evrimex.thaumacont.exploration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import me.evrimex.thaumacont.base.content.SmallTaintacleEntity;
import me.evrimex.thaumacont.exploration.client.ExplorationClient;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The exploration add-on: registers its items, blocks, block entities, enchantments, effects, menus and mobs. */
@Mod(ExplorationMod.ID)
public final class ExplorationMod {
    public static final String ID = "thaumacont_exploration";

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
    public static final DeferredRegister<BlockEntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ID);
    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, ID);
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, ID);
    public static final DeferredRegister<EntityType<?>> MOBS = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ID);
    public static final RegistryObject<EntityType<TaintacleMinion>> MINION = MOBS.register("taintacle_minion",
            () -> EntityType.Builder.m_20704_(TaintacleMinion::new, MobCategory.CREATURE).m_20699_(0.6F, 1.0F)
                    .m_20702_(8).m_20712_(ID + ":taintacle_minion"));
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, ID);
    public static final RegistryObject<MenuType<ThinkTankMenu>> THINK_MENU =
            MENUS.register("think_tank", () -> IForgeMenuType.create(ThinkTankMenu::new));
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, ID);

    /**
     * Declared before MACHINE, CANDLE and the static block, because static initializers run in
     * textual order and those later parts write to or read from these maps. Insertion order is
     * kept so the creative tab lists entries in the order they are registered below.
     */
    public static final Map<String, RegistryObject<Item>> ITEM = new LinkedHashMap<>();
    public static final Map<String, RegistryObject<Block>> BLOCK = new LinkedHashMap<>();

    /**
     * The valid-block list is built lazily when the block-entity type is registered, by filtering
     * every registered block for MachineBlock instances. This relies on blocks being registered
     * before block-entity types, since RegistryObject::get is called on each handle.
     */
    public static final RegistryObject<BlockEntityType<MachineEntity>> MACHINE = ENTITIES.register("machine",
            () -> BlockEntityType.Builder.m_155273_(MachineEntity::new, BLOCK.values().stream()
                            .map(RegistryObject::get).filter(b -> b instanceof MachineBlock).toArray(Block[]::new))
                    .m_58966_(null));
    /**
     * Tied to the two bound blocks by name only; block(String) throws a NullPointerException if
     * either name is missing from BLOCK.
     */
    public static final RegistryObject<BlockEntityType<BoundEntity>> BOUND = ENTITIES.register("bound",
            () -> BlockEntityType.Builder.m_155273_(BoundEntity::new, block("bound_chest"), block("bound_jar"))
                    .m_58966_(null));
    /**
     * Same lazy filter as MACHINE, here picking up the sixteen colored candles created in the
     * static block.
     */
    public static final RegistryObject<BlockEntityType<CandleEntity>> CANDLE = ENTITIES.register("floating_candle",
            () -> BlockEntityType.Builder.m_155273_(CandleEntity::new, BLOCK.values().stream()
                            .map(RegistryObject::get).filter(b -> b instanceof FloatingCandle).toArray(Block[]::new))
                    .m_58966_(null));

    public static final RegistryObject<Enchantment> BINDING = ENCHANTMENTS.register("binding",
            () -> new ExplorationEnchantment("binding"));
    public static final RegistryObject<Enchantment> DISARM = ENCHANTMENTS.register("disarm",
            () -> new ExplorationEnchantment("disarm"));
    public static final RegistryObject<Enchantment> NIGHT_VISION = ENCHANTMENTS.register("night_vision",
            () -> new ExplorationEnchantment("night_vision"));
    /**
     * Shares the name "binding" with the BINDING enchantment; they live in different registries,
     * so the ids do not clash.
     */
    public static final RegistryObject<MobEffect> BOUND_EFFECT = EFFECTS.register("binding", BindingEffect::new);
    public static final RegistryObject<MobEffect> WITHDRAWAL = EFFECTS.register("taint_withdrawal", WithdrawalEffect::new);

    static {
        for (String name : List.of("transmutation_core", "transmutation_staff_core", "amber_core",
                "amber_staff_core", "necro_staff_core", "bread_core",
                "sojourner_cap", "sojourner_cap_uncharged",
                "mechanist_cap", "mechanist_cap_uncharged",
                "charm_no_taint", "charm_taint")) {
            // Plain items with default properties and no behavior of their own.
            item(name, () -> new Item(new Item.Properties()));
        }
        item("pure_zombie_brain", () -> new Item(new Item.Properties()));
        item("talisman_food", NourishmentTalisman::new);
        item("boots_meteor", () -> new ExplorationBoots(true));
        item("boots_comet", () -> new ExplorationBoots(false));
        item("stabilizer_belt", () -> new ExplorationCurio("belt", null));
        item("tentacle_ring", () -> new ExplorationCurio("tentacle", null));
        // One discount ring per primal aspect.
        for (String aspect : List.of("aer", "terra", "ignis", "aqua", "ordo", "perditio")) {
            item("discount_ring_" + aspect, () -> new ExplorationCurio("discount", aspect));
        }
        item("taint_berry", TaintBerry::new);
        // Per dye color: three seal kinds and a floating candle.
        for (DyeColor color : DyeColor.values()) {
            for (String kind : List.of("blank_seal", "chest_seal", "jar_seal")) {
                // kind and color are fresh variables on each iteration, so every supplier keeps
                // its own pair for when it runs later.
                item(kind + "_" + color.m_41065_(), () -> new SealItem(kind, color));
            }
            String name = "floating_candle_" + color.m_41065_();
            block(name, () -> new FloatingCandle(color));
        }
        for (String name : List.of("think_tank", "everfull_urn", "everburn_urn", "soul_brazier", "crucible_souls",
                "replicator", "trash_jar")) {
            // crucible_souls uses its own subclass constructor; every other name becomes a generic
            // MachineBlock built with that name.
            block(name, name.equals("crucible_souls")
                    ? MachineBlock.CrucibleSoulsBlock::new : () -> new MachineBlock(name));
        }
        block("bound_chest", () -> new BoundBlock(false));
        block("bound_jar", () -> new BoundBlock(true));

        // The icon and the contents are evaluated only after registration. The contents walk ITEM
        // in insertion order, so every loose item and every block item appears in the tab.
        TABS.register("exploration", () -> CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("itemGroup." + ID))
                .m_257737_(() -> new ItemStack(item("amber_core")))
                .m_257501_((parameters, output) -> ITEM.values().forEach(i -> output.m_246326_(i.get())))
                .m_257652_());
    }

    /**
     * Records the returned handle under the same name, so that item(String) and the creative tab
     * can find it.
     */
    private static void item(String name, Supplier<Item> item) {
        ITEM.put(name, ITEMS.register(name, item));
    }

    /**
     * Every block also gets an item of the same name. The item supplier reads the block handle,
     * which works only because blocks are registered before items.
     */
    private static void block(String name, Supplier<Block> block) {
        RegistryObject<Block> registered = BLOCKS.register(name, block);
        BLOCK.put(name, registered);
        // The think tank's item gets a custom renderer.
        item(name, name.equals("think_tank")
                ? (() -> new ThinkTankItem(registered.get(), new Item.Properties()))
                : () -> new BlockItem(registered.get(), new Item.Properties()));
    }

    /** Block item drawn by the think tank's custom item renderer. */
    private static final class ThinkTankItem extends BlockItem {
        ThinkTankItem(Block block, Item.Properties properties) {
            super(block, properties);
        }

        /**
         * Hands Forge a client extension whose custom renderer comes from ExplorationClient, so
         * the think tank item is drawn by that renderer instead of a plain model.
         */
        @Override
        @SuppressWarnings("removal")
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                @Override
                public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                    return ExplorationClient.thinkTankItemRenderer();
                }
            });
        }
    }

    /**
     * Valid only after registration. An unknown name makes ITEM.get return null and throws a
     * NullPointerException, and get() on a handle that has not been filled throws as well.
     */
    public static Item item(String name) {
        return ITEM.get(name).get();
    }

    /**
     * Same rules as item(String), applied to BLOCK.
     */
    public static Block block(String name) {
        return BLOCK.get(name).get();
    }

    /**
     * Builds a location in this mod's namespace; for example, id("think_tank") gives
     * thaumacont_exploration:think_tank.
     */
    public static ResourceLocation id(String name) {
        return new ResourceLocation(ID, name);
    }

    /** Looks up an item of the core mod by its path. */
    public static Item core(String name) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("thaumacontinuum", name));
    }

    /**
     * Each deferred register must be attached to the mod bus here. Otherwise its entries are never
     * created and every handle's get() fails.
     */
    public ExplorationMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(bus);
        BLOCKS.register(bus);
        ENTITIES.register(bus);
        ENCHANTMENTS.register(bus);
        EFFECTS.register(bus);
        TABS.register(bus);
        MENUS.register(bus);
        MOBS.register(bus);
        // The minion uses the small taintacle's attributes.
        bus.addListener((EntityAttributeCreationEvent event) ->
                event.put(MINION.get(),
                        SmallTaintacleEntity.attributes().m_22265_()));
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ExplorationConfig.SPEC);
        bus.addListener(this::setup);
        // ExplorationEvents goes on the game bus rather than the mod bus, so it receives in-game
        // events instead of loading events.
        MinecraftForge.EVENT_BUS.register(new ExplorationEvents());
    }

    private void setup(FMLCommonSetupEvent event) {
        // enqueueWork defers this block so it runs serially on the main thread rather than inside
        // the parallel setup phase.
        event.enqueueWork(() -> {
            WandBehaviors.register();
            ExplorationConfig.register();
            // When a level loads with forced chunks owned by this mod, only block tickets
            // belonging to an active soul brazier are kept; every other ticket position is
            // released.
            ForgeChunkManager.setForcedChunkLoadingCallback(ID, (level, tickets) -> {
                // Iterates over a copy of the keys, so removing tickets inside the loop does not
                // change the collection being iterated.
                for (BlockPos pos : List.copyOf(tickets.getBlockTickets().keySet())) {
                    BlockEntity blockEntity = level.m_7702_(pos);
                    // A missing block entity, a different machine kind or an inactive brazier all
                    // fall through to removal.
                    if (blockEntity instanceof MachineEntity machine
                            && machine.kind().equals("soul_brazier") && machine.active) {
                        continue;
                    }
                    tickets.removeAllTickets(pos);
                }
            });
        });
    }
}
