/*
 * Registers every item, block, block entity, menu, recipe serializer, creative tab and entity type
 * of thaumacont_advanced through deferred registers, then hooks its features into the base mod's
 * extension points. The static initializers fill the registers in textual order when the class
 * loads. The constructor binds each register to the mod event bus and adds the common-setup
 * listener. Setup then wires networking, optional computer-mod compat, feature-gated recipes and
 * research, aspect values, mercurial capacity and chunk-ticket checks. Most hooks call ATConfig
 * when they run rather than at registration, so a disabled feature drops out without unregistering
 * anything.
 */
package me.evrimex.thaumacont.advanced;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import me.evrimex.thaumacont.advanced.compat.ComputerCraftCompat;
import me.evrimex.thaumacont.advanced.compat.OpenComputersCompat;
import me.evrimex.thaumacont.base.api.aspects.ItemAspectProviders;
import me.evrimex.thaumacont.base.api.config.FeatureRecipes;
import me.evrimex.thaumacont.base.api.crafting.ArcaneResultTransforms;
import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.api.wands.WandAttributes;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.content.WandParts;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("thaumacont_advanced")
public class AdvancedThaumaturgy {
    public static final String ID = "thaumacont_advanced";
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
    public static final DeferredRegister<BlockEntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, ID);
    public static final DeferredRegister<RecipeSerializer<?>> RECIPES = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, ID);
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, ID);
    public static final DeferredRegister<EntityType<?>> MOB_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ID);
    /**
     * The builder chain runs only when the entity register fires, and its final call receives the
     * full namespaced id, which repeats ID plus the registered name.
     */
    public static final RegistryObject<EntityType<SentryFireball>> SENTRY_FIREBALL = MOB_TYPES.register("sentry_fireball", () -> EntityType.Builder.<SentryFireball>m_20704_(SentryFireball::new, MobCategory.MISC).m_20699_(0.2f, 0.2f).m_20702_(8).m_20717_(2).m_20712_("thaumacont_advanced:sentry_fireball"));
    /**
     * Anonymous Item whose m_5812_ override returns true for every stack, whatever its contents.
     */
    public static final RegistryObject<Item> MERCURIAL_ROD = ITEMS.register("mercurial_rod", () -> new Item(new Item.Properties()) {
        public boolean m_5812_(ItemStack stack) { return true; }
    });
    /**
     * Also the target of the arcane result transform in the constructor and deliberately left out
     * of the tab's plain item listing.
     */
    public static final RegistryObject<MercurialWandItem> MERCURIAL_WAND = ITEMS.register("mercurial_wand", MercurialWandItem::new);
    public static final RegistryObject<Item> ENDSTONE_CHUNK = ITEMS.register("infused_endstone_chunk", () -> new Item(new Item.Properties()));
    public static final RegistryObject<VoidCageFocusItem> VOID_CAGE = ITEMS.register("focus_void_cage", VoidCageFocusItem::new);
    /**
     * Crystal items keyed by bare name, e.g. "recharge" maps to the item registered as
     * "crystal_recharge". The LinkedHashMap keeps the order of the crystal() calls. It must be
     * initialized before the static block that follows, because static initializers run in textual
     * order and crystal() would otherwise put into a null map.
     */
    public static final Map<String, RegistryObject<CrystalItem>> CRYSTALS = new LinkedHashMap<>();
    static { crystal("inert", 0xffffff, CrystalItem.Upgrade.NONE); crystal("recharge", 0xff0000, CrystalItem.Upgrade.RECHARGE); crystal("compound", 0x00ffff, CrystalItem.Upgrade.COMPOUND); crystal("multiplier", 0x0000ff, CrystalItem.Upgrade.MULTIPLIER); crystal("stabilizer", 0xff00ff, CrystalItem.Upgrade.STABILIZER); crystal("discount", 0x00ffff, CrystalItem.Upgrade.DISCOUNT); crystal("potency", 0x00ff00, CrystalItem.Upgrade.POTENCY); crystal("flux", 0x800080, CrystalItem.Upgrade.NONE); crystal("watchful", 0x0000ff, CrystalItem.Upgrade.NONE); crystal("healing", 0xff5534, CrystalItem.Upgrade.NONE); crystal("lightning", 0xffff7e, CrystalItem.Upgrade.NONE); crystal("fire", 0xff5b01, CrystalItem.Upgrade.NONE); crystal("frost", 0xe1ffff, CrystalItem.Upgrade.NONE); }
    /**
     * The color and upgrade are captured by the supplier and only reach CrystalItem when the item
     * registration fires.
     */
    private static void crystal(String name, int color, CrystalItem.Upgrade upgrade) { CRYSTALS.put(name, ITEMS.register("crystal_" + name, () -> new CrystalItem(color, upgrade))); }
    /**
     * These finals are assigned in the static block at the end of the class, which must run after
     * ITEMS, BLOCKS and the other registers above exist.
     */
    public static final RegistryObject<NodeModifierBlock> NODE_MODIFIER;
    public static final RegistryObject<WandbenchBlock> WANDBENCH;
    /**
     * Its item is EtherealJarBlock.JarItem, unlike the RenderedBlockItem given to the node
     * modifier, wandbench, creative node and altar deployer or the plain BlockItem of the crystal
     * holder and both microlith blocks.
     */
    public static final RegistryObject<EtherealJarBlock> ETHEREAL_JAR;
    public static final RegistryObject<CreativeNodeBlock> CREATIVE_NODE;
    public static final RegistryObject<AltarDeployerBlock> ALTAR_DEPLOYER;
    public static final RegistryObject<CrystalHolderBlock> CRYSTAL_HOLDER;
    /**
     * Plain Block instances built from Blocks.f_50080_ through BlockBehaviour.Properties.m_60926_;
     * they have no class of their own.
     */
    public static final RegistryObject<Block> MICROLITH_MULTIBLOCK;
    public static final RegistryObject<Block> MICROLITH_MODEL_MULTIBLOCK;
    /**
     * EnumMap filled in enum order with one MachineBlock per Kind, each registered under kind.id;
     * the same id is reused for that machine's RenderedBlockItem.
     */
    public static final Map<MachineBlock.Kind, RegistryObject<MachineBlock>> MACHINES;
    /**
     * One block entity type shared by every MachineBlock; its supplier reads MACHINES only when
     * the register fires, after the blocks have been created.
     */
    public static final RegistryObject<BlockEntityType<MachineEntity>> MACHINE_ENTITY;
    public static final RegistryObject<BlockEntityType<NodeModifierEntity>> NODE_ENTITY;
    public static final RegistryObject<BlockEntityType<WandbenchEntity>> BENCH_ENTITY;
    public static final RegistryObject<BlockEntityType<EtherealJarEntity>> JAR_ENTITY;
    public static final RegistryObject<BlockEntityType<CreativeNodeEntity>> CREATIVE_ENTITY;
    /**
     * Both menu types come from IForgeMenuType.create, so the client-side constructor also
     * receives the extra buffer sent when the menu opens.
     */
    public static final RegistryObject<MenuType<NodeModifierMenu>> NODE_MENU;
    public static final RegistryObject<MenuType<WandbenchMenu>> BENCH_MENU;
    public static final RegistryObject<RecipeSerializer<WandUpgradeRecipe>> WAND_UPGRADE;
    public static final RegistryObject<RecipeSerializer<MercurialAssemblyRecipe>> WAND_ASSEMBLY;
    /**
     * Uses the mercurial rod as icon and lists every ITEMS entry except the mercurial wand that
     * ATConfig.showItem allows by path. When mercurial_wand is enabled it adds two prebuilt wands
     * with the mercurial rod and thaumium caps that differ only in create()'s last flag.
     */
    public static final RegistryObject<CreativeModeTab> TAB;
    /**
     * Configs and node costs register first, then each deferred register is bound to the mod bus;
     * without that binding its RegistryObjects never resolve. StabilizerTracker and ATCommands
     * join the Forge bus as classes, so only their static handlers are used. The arcane transform
     * claims a craft only when mercurial_wand is enabled and the rod tag is
     * thaumacont_advanced:mercurial; otherwise it returns ItemStack.f_41583_. On success it builds
     * a MERCURIAL_WAND stack given base.m_41783_() passed through m_6426_().
     */
    public AdvancedThaumaturgy() { ATConfig.register(); NodeOperationCosts.register(); IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus(); ITEMS.register(bus); BLOCKS.register(bus); ENTITIES.register(bus); MENUS.register(bus); RECIPES.register(bus); TABS.register(bus); MOB_TYPES.register(bus); bus.addListener(this::setup); MinecraftForge.EVENT_BUS.register(StabilizerTracker.class); MinecraftForge.EVENT_BUS.register(ATCommands.class); ArcaneResultTransforms.register(id("mercurial_wand"), (inputs, w, h, registries, base, config) -> { if (!ATConfig.enabled("mercurial_wand") || !WandParts.rod(base.m_41783_()).tag.equals("thaumacont_advanced:mercurial")) return ItemStack.f_41583_; ItemStack result = new ItemStack(MERCURIAL_WAND.get()); result.m_41751_(base.m_41783_().m_6426_()); return result; }); }
    /**
     * Runs inside enqueueWork, on the main thread. Each config feature gates the recipes in this
     * namespace whose path ATConfig.featureFor maps to it. Several research keys share one
     * feature: UPGRADEDRAIN and MINILITHZAP hide when wand_upgrades or microlith is off. The rod
     * gets 10 and the wand 25 of each of nine aspects (225 total). Other items with a JSON rule
     * get its minimum merged into their resolved aspects. Mercurial capacity is the best other rod
     * clamped to 500..1000 (1200 gives 1000, 300 gives 500). Chunk tickets survive only for active
     * WATCHFUL machines.
     */
    private void setup(FMLCommonSetupEvent event) { event.enqueueWork(() -> { ATNetwork.register(); if (ModList.get().isLoaded("computercraft")) ComputerCraftCompat.register(); if (ModList.get().isLoaded("opencomputers")) OpenComputersCompat.register(); ATConfig.FEATURES.keySet().forEach(feature -> FeatureRecipes.register(id("feature_" + feature), recipe -> recipe.m_135827_().equals(ID) && ATConfig.featureFor(recipe.m_135815_()).equals(feature), () -> ATConfig.enabled(feature))); Map<String, String> features = new LinkedHashMap<>(); features.put("MERCURIALROD", "mercurial_core"); features.put("MERCURIALWAND", "mercurial_wand"); features.put("NODEMODIFIER", "node_modifier"); features.put("FERTILIZER", "fertilizer"); features.put("ETHEREALJAR", "ethereal_jar"); features.put("ESSENTIAENGINE", "engine"); features.put("VOIDCAGE", "focus_void_cage"); features.put("WANDBENCH", "wandbench"); for (String key : List.of("ARCANECRYSTAL", "UPGRADERECHARGE", "UPGRADECOMPOUND", "UPGRADEDRAIN", "UPGRADESTABILIZER", "UPGRADEDISCOUNT", "UPGRADEPOTENCY")) features.put(key, "wand_upgrades"); for (String key : List.of("MINILITHBASE", "MINILITHFLUX", "MINILITHWATCHFUL", "MINILITHHEAL", "MINILITHZAP", "MINILITHFIRE", "MINILITHFROST")) features.put(key, "microlith"); features.forEach((key, feature) -> ResearchCategories.registerEnablement(ID + ':' + key, () -> ATConfig.enabled(feature))); Map<ResourceLocation, IngredientMinimum> ingredientMinimums = ingredientMinimums(); ItemAspectProviders.register(ID + ":legacy_ingredients", 20, query -> { ItemStack stack = query.stack(); if (stack.m_150930_(MERCURIAL_ROD.get()) || stack.m_150930_(MERCURIAL_WAND.get())) { int amt = stack.m_150930_(MERCURIAL_WAND.get()) ? 25 : 10; AspectAmounts values = new AspectAmounts(); for (String tag : List.of("aqua", "aer", "ignis", "terra", "metallum", "ordo", "perditio", "vitreus", "arbor")) values.add(TCAspects.catalog().require(tag), amt); return ItemAspectProviders.Resolution.handled(Optional.of(values)); } IngredientMinimum rule = ingredientMinimums.get(ForgeRegistries.ITEMS.getKey(stack.m_41720_())); if (rule == null || !ATConfig.enabled(rule.feature())) return ItemAspectProviders.Resolution.pass(); AspectAmounts value = ItemStackAspects.resolve(stack, query.access(), query.scanning()).orElseGet(AspectAmounts::new); value.merge(query.access().catalog().require(rule.aspect()), rule.minimum()); return ItemAspectProviders.Resolution.handled(Optional.of(value)); }); WandAttributes.registerCapacity(ID, ID + ":mercurial", () -> Math.min(1000, Math.max(500, WandParts.Rod.values().stream().filter(r -> !r.tag.equals(ID + ":mercurial")).mapToInt(r -> r.capacity).max().orElse(500)))); ForgeChunkManager.setForcedChunkLoadingCallback(ID, (level, tickets) -> List.copyOf(tickets.getBlockTickets().keySet()).forEach(pos -> { if (ATConfig.enabled("microlith") && level.m_7702_(pos) instanceof MachineEntity machine && machine.kind() == MachineBlock.Kind.WATCHFUL && machine.active()) return; tickets.removeAllTickets(pos); })); }); }
    /**
     * One JSON row: the feature that gates the rule, the aspect tag looked up in the catalog, and
     * the amount passed to merge.
     */
    private record IngredientMinimum(String feature, String aspect, int minimum) {}
    /**
     * Reads one JSON object from the thaumacontinuum mod file, keyed by item id, with each value
     * holding feature, aspect and minimum. A row missing one of these, or a key that
     * ResourceLocation.parse rejects, makes the call throw. Read errors surface from setup as
     * UncheckedIOException. The immutable map is built once per setup, so later file edits are not
     * seen.
     */
    private static Map<ResourceLocation, IngredientMinimum> ingredientMinimums() { Path path = ModList.get().getModFileById("thaumacontinuum").getFile().findResource("data", "thaumacontinuum", "compat", "advanced_ingredient_minimums.json"); try (var reader = Files.newBufferedReader(path)) { Map<ResourceLocation, IngredientMinimum> rules = new java.util.HashMap<>(); JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(entry -> { JsonObject row = entry.getValue().getAsJsonObject(); rules.put(ResourceLocation.parse(entry.getKey()), new IngredientMinimum(row.get("feature").getAsString(), row.get("aspect").getAsString(), row.get("minimum").getAsInt())); }); return Map.copyOf(rules); } catch (IOException e) { throw new java.io.UncheckedIOException("Could not load core ingredient minimums", e); } }
    /**
     * Builds an id in this mod's namespace, e.g. id("mercurial_wand") gives
     * thaumacont_advanced:mercurial_wand.
     */
    public static ResourceLocation id(String path) { return new ResourceLocation(ID, path); }
    static { NODE_MODIFIER = BLOCKS.register("node_modifier", NodeModifierBlock::new); WANDBENCH = BLOCKS.register("wandbench", WandbenchBlock::new); ETHEREAL_JAR = BLOCKS.register("ethereal_jar", EtherealJarBlock::new); CREATIVE_NODE = BLOCKS.register("creative_node", CreativeNodeBlock::new); ALTAR_DEPLOYER = BLOCKS.register("altar_deployer", AltarDeployerBlock::new); CRYSTAL_HOLDER = BLOCKS.register("crystal_holder", CrystalHolderBlock::new); MICROLITH_MULTIBLOCK = BLOCKS.register("microlith_multiblock", () -> new Block(BlockBehaviour.Properties.m_60926_(net.minecraft.world.level.block.Blocks.f_50080_))); MICROLITH_MODEL_MULTIBLOCK = BLOCKS.register("microlith_model_multiblock", () -> new Block(BlockBehaviour.Properties.m_60926_(net.minecraft.world.level.block.Blocks.f_50080_))); MACHINES = new EnumMap<>(MachineBlock.Kind.class); for (MachineBlock.Kind kind : MachineBlock.Kind.values()) MACHINES.put(kind, BLOCKS.register(kind.id, () -> new MachineBlock(kind))); ITEMS.register("ethereal_jar", () -> new EtherealJarBlock.JarItem(ETHEREAL_JAR.get())); for (var block : List.of(NODE_MODIFIER, WANDBENCH, CREATIVE_NODE, ALTAR_DEPLOYER)) ITEMS.register(block.getId().m_135815_(), () -> new RenderedBlockItem(block.get())); MACHINES.forEach((kind, block) -> ITEMS.register(kind.id, () -> new RenderedBlockItem(block.get()))); for (var block : List.of(CRYSTAL_HOLDER, MICROLITH_MULTIBLOCK, MICROLITH_MODEL_MULTIBLOCK)) ITEMS.register(block.getId().m_135815_(), () -> new BlockItem(block.get(), new Item.Properties())); MACHINE_ENTITY = ENTITIES.register("machine", () -> BlockEntityType.Builder.m_155273_(MachineEntity::new, MACHINES.values().stream().map(RegistryObject::get).toArray(Block[]::new)).m_58966_(null)); NODE_ENTITY = ENTITIES.register("node_modifier", () -> BlockEntityType.Builder.m_155273_(NodeModifierEntity::new, NODE_MODIFIER.get()).m_58966_(null)); BENCH_ENTITY = ENTITIES.register("wandbench", () -> BlockEntityType.Builder.m_155273_(WandbenchEntity::new, WANDBENCH.get()).m_58966_(null)); JAR_ENTITY = ENTITIES.register("ethereal_jar", () -> BlockEntityType.Builder.m_155273_(EtherealJarEntity::new, ETHEREAL_JAR.get()).m_58966_(null)); CREATIVE_ENTITY = ENTITIES.register("creative_node", () -> BlockEntityType.Builder.m_155273_(CreativeNodeEntity::new, CREATIVE_NODE.get()).m_58966_(null)); NODE_MENU = MENUS.register("node_modifier", () -> IForgeMenuType.create(NodeModifierMenu::new)); BENCH_MENU = MENUS.register("wandbench", () -> IForgeMenuType.create(WandbenchMenu::new)); WAND_UPGRADE = RECIPES.register("wand_upgrade", WandUpgradeRecipe.Serializer::new); WAND_ASSEMBLY = RECIPES.register("mercurial_assembly", MercurialAssemblyRecipe.Serializer::new); TAB = TABS.register("main", () -> CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup.thaumacont_advanced")).m_257737_(() -> new ItemStack(MERCURIAL_ROD.get())).m_257501_((parameters, output) -> { ITEMS.getEntries().forEach(entry -> { if (entry.get() != MERCURIAL_WAND.get() && ATConfig.showItem(entry.getId().m_135815_())) output.m_246326_(entry.get()); }); if (ATConfig.enabled("mercurial_wand")) { output.m_246342_(MERCURIAL_WAND.get().create(WandParts.Rod.require(ID + ":mercurial"), WandParts.Cap.THAUMIUM, false, false)); output.m_246342_(MERCURIAL_WAND.get().create(WandParts.Rod.require(ID + ":mercurial"), WandParts.Cap.THAUMIUM, false, true)); } }).m_257652_()); }
}
