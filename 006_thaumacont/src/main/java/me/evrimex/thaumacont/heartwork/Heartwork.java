/*
 * Registers the Heartwork content with Forge from a JSON file read off the classpath at class
 * load. The constructor turns each block and item entry into a deferred registration whose
 * supplier reads that entry later, when the registry events fire, and keeps them by id in ITEM_MAP
 * and BLOCK_MAP for client code. Two creative tabs split the items into food and smith sets.
 * item() looks up finished items by name, so it only works once item registration has run.
 */
package me.evrimex.thaumacont.heartwork;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.api.resources.ExternalResourceConverters;
import me.evrimex.thaumacont.heartwork.compat.blade.BladeCompat;
import me.evrimex.thaumacont.heartwork.content.ContentItems;
import me.evrimex.thaumacont.heartwork.content.HeartworkCake;
import me.evrimex.thaumacont.heartwork.content.HeartworkCrop;
import me.evrimex.thaumacont.heartwork.content.HeartworkLoot;
import me.evrimex.thaumacont.heartwork.content.HeartworkVillage;
import me.evrimex.thaumacont.heartwork.content.StrawEntity;
import me.evrimex.thaumacont.heartwork.recipe.CountedSmeltingSerializer;
import me.evrimex.thaumacont.heartwork.recipe.SwissRepairRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(Heartwork.ID)
public class Heartwork {
    /**
     * Namespace for every register, resource path and translation key here, and the prefix the
     * research filter in the constructor tests keys against.
     */
    public static final String ID = "thaumacont_heartwork";

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, ID);
    public static final DeferredRegister<RecipeSerializer<?>> RECIPES = DeferredRegister.create(
            ForgeRegistries.RECIPE_SERIALIZERS, ID);
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(
            ForgeRegistries.ENTITY_TYPES, ID);
    /**
     * The builder runs only when the entity registry event fires, which needs ENTITIES attached to
     * the bus in the constructor; the last builder call repeats the registry id.
     */
    public static final RegistryObject<EntityType<StrawEntity>> STRAW = ENTITIES.register("slash_straw",
            () -> EntityType.Builder.m_20704_(StrawEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.8F)
                    .m_20702_(8).m_20712_(ID + ":slash_straw"));
    /**
     * Filled in the constructor in content.json order, keyed by the JSON id; ClientSetup walks the
     * values of both maps, which stay empty until the constructor runs.
     */
    public static final Map<String, RegistryObject<Item>> ITEM_MAP = new LinkedHashMap<>();
    public static final Map<String, RegistryObject<Block>> BLOCK_MAP = new LinkedHashMap<>();
    public static final RegistryObject<RecipeSerializer<SwissRepairRecipe>> SWISS_REPAIR =
            RECIPES.register("swiss_repair",
                    () -> new SimpleCraftingRecipeSerializer<>(SwissRepairRecipe::new));
    public static final RegistryObject<RecipeSerializer<SmeltingRecipe>> SMELTING =
            RECIPES.register("smelting", CountedSmeltingSerializer::new);
    /**
     * Declared after the registers and loaded during class initialisation, so a missing or
     * malformed content file stops the mod class from loading at all.
     */
    public static final JsonObject CONTENT = loadContent();

    public Heartwork() {
        ExternalResourceConverters.register(
                new ResourceLocation(ID, "achievement_text"), HeartworkLanguages::convert);
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        HeartworkVillage.register(bus);
        // Each block entry needs "id" and "kind", and crops also "seed" and "produce"; kind is
        // read inside the supplier, so an unknown kind throws when the block registry fires, not
        // here.
        for (JsonElement value : CONTENT.getAsJsonArray("blocks")) {
            JsonObject data = value.getAsJsonObject();
            String id = data.get("id").getAsString();
            BLOCK_MAP.put(id, BLOCKS.register(id, () -> switch (data.get("kind").getAsString()) {
                case "crop" -> new HeartworkCrop(data.get("seed").getAsString(), data.get("produce").getAsString());
                case "cake" -> new HeartworkCake(id);
                default -> throw new IllegalArgumentException("Unknown Heartwork block: " + id);
            }));
        }
        // Only "id" is read here; the whole entry object goes to ContentItems.create at item
        // registration time.
        for (JsonElement value : CONTENT.getAsJsonArray("items")) {
            JsonObject data = value.getAsJsonObject();
            String id = data.get("id").getAsString();
            ITEM_MAP.put(id, ITEMS.register(id, () -> ContentItems.create(data)));
        }
        // The icon suppliers call item(), which throws if "hammer" or "chocolate" was not
        // registered; fillTab gets false for this tab and true for the food tab below.
        TABS.register("smith", () -> CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("itemGroup." + ID + ".smith"))
                .m_257737_(() -> new ItemStack(item("hammer")))
                .m_257501_((parameters, output) -> fillTab(output, false)).m_257652_());
        TABS.register("food", () -> CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("itemGroup." + ID + ".food"))
                .m_257737_(() -> new ItemStack(item("chocolate")))
                .m_257501_((parameters, output) -> fillTab(output, true)).m_257652_());
        BLOCKS.register(bus);
        ITEMS.register(bus);
        TABS.register(bus);
        RECIPES.register(bus);
        ENTITIES.register(bus);
        // STRAW.get() is resolved only when the attribute event fires, after entity registration.
        bus.addListener((EntityAttributeCreationEvent event) ->
                event.put(STRAW.get(), StrawEntity.attributes().m_22265_()));
        HeartworkLoot.REGISTER.register(bus);
        if (ModList.get().isLoaded("slashblade")) BladeCompat.register(bus);
        // Keys outside this namespace always pass, while keys starting with
        // "thaumacont_heartwork:" pass only when slashblade is loaded; enqueueWork defers the
        // registration to the main thread after common setup.
        bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() ->
                ResearchCategories.registerEnablementFilter(new ResourceLocation(ID, "slashblade"),
                        key -> !key.startsWith(ID + ":") || ModList.get().isLoaded("slashblade"))));
    }

    /**
     * A missing resource throws NullPointerException carrying the path, read errors become
     * UncheckedIOException, and a top-level value that is not an object fails in getAsJsonObject.
     */
    private static JsonObject loadContent() {
        String path = "/data/" + ID + "/content.json";
        try (InputStream input = Objects.requireNonNull(Heartwork.class.getResourceAsStream(path), path);
             Reader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /**
     * Adds the hearth or anvil first, then sends each content item to exactly one tab: it is
     * edible when its kind is food, seed or cake or its whole id matches the pattern. For example
     * an id "coffee_mug" of another kind goes to food via coffee.*, but "tea_leaves" does not
     * fully match tea_leaf and goes to smith.
     */
    private static void fillTab(CreativeModeTab.Output output, boolean food) {
        output.m_246326_(food ? HeartworkVillage.HEARTH.get() : HeartworkVillage.ANVIL.get());
        // wrapped_blade joins the smith tab only when both slashblade and exparmory are loaded;
        // item() throws if it was not registered.
        if (!food && ModList.get().isLoaded("slashblade") && ModList.get().isLoaded("exparmory"))
            output.m_246326_(item("wrapped_blade"));
        for (JsonElement value : CONTENT.getAsJsonArray("items")) {
            JsonObject data = value.getAsJsonObject();
            String id = data.get("id").getAsString(); String kind = data.get("kind").getAsString();
            boolean edible = Set.of("food", "seed", "cake").contains(kind)
                    || id.matches("(cup.*|cocoa.*|coffee.*|mashed_tea.*|tea_leaf|flour|dough.*|iron_plate)");
            if (food == edible) output.m_246326_(item(id));
        }
    }

    /**
     * A name with a colon is used as a full id, any other is placed in this namespace: "hammer"
     * becomes thaumacont_heartwork:hammer, "minecraft:stick" stays as is. Both null and
     * Items.f_41852_ count as missing.
     */
    public static Item item(String name) {
        ResourceLocation id = name.contains(":") ? new ResourceLocation(name) : new ResourceLocation(ID, name);
        Item item = ForgeRegistries.ITEMS.getValue(id);
        if (item == null || item == Items.f_41852_) throw new IllegalArgumentException("Missing Heartwork ingredient " + id);
        return item;
    }
}
