/*
 * Registers a server command with two subcommands that run runtime-crafting aspect checks and log
 * a PASS or FAIL line instead of throwing. The "baseline" subcommand reads the
 * waystones:warp_stone recipe from the extracted runtime data and compares the server's resolved
 * aspects with those from a rebuilt snapshot. The "changed" subcommand feeds extraction from a
 * private RecipeManager into a copied file map, first holding one replacement recipe and then
 * none. Each run builds its calculation data through isolated(), so the server's live data is only
 * read, never rewritten.
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;
import java.util.TreeMap;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectJson;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspects;
import me.evrimex.thaumacont.base.aspect.recipe.RuntimeCraftingAspects;
import me.evrimex.thaumacont.base.aspect.sync.AspectCalculationData;
import me.evrimex.thaumacont.base.aspect.sync.AspectDataSet;
import me.evrimex.thaumacont.base.aspect.sync.ServerAspectData;

import net.minecraft.commands.Commands;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "thaumacontinuum")
public class RuntimeCraftingServerTests {
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Boolean.getBoolean is true only when the JVM system property exists and equals "true"
        // ignoring case, so by default the command is never registered at all.
        if (!Boolean.getBoolean("tc4revival.runtimeCraftingTests")) return;
        event.getDispatcher().register(Commands.m_82127_("tc4runtimecraftingtest")
                .requires(source -> source.m_6761_(4))
                .then(Commands.m_82127_("baseline").executes(context -> verify(
                        () -> actualWaystoneRecipeAndClientSnapshot(context.getSource().m_81377_()))))
                .then(Commands.m_82127_("changed").executes(context -> verify(
                        () -> actualRecipeReplacementAndRemoval(context.getSource().m_81377_())))));
    }

    /**
     * Turns any Throwable, including failed check() calls and orElseThrow misses, into a logged
     * FAIL and a result of 0; a clean run returns 1.
     */
    private static int verify(Runnable action) {
        try {
            action.run();
            return 1;
        } catch (Throwable error) {
            ThaumaContinuum.LOGGER.error("RUNTIME_CRAFTING FAIL", error);
            return 0;
        }
    }

    /**
     * Every assertion in both subcommands goes through here, so the first false condition aborts
     * the rest of that subcommand.
     */
    private static void check(boolean value, String message) {
        if (!value) throw new IllegalStateException(message);
    }

    public static void actualWaystoneRecipeAndClientSnapshot(MinecraftServer server) {
        ResourceLocation id = ResourceLocation.parse("waystones:warp_stone");
        // Without this item id the later steps cannot find a recipe, so the test fails here first
        // with a readable message.
        check(ForgeRegistries.ITEMS.containsKey(id), "This integration test requires Waystones and Balm");
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(id));
        RecipeAspectData data = RuntimeCraftingAspects.data();
        // Takes the first extracted recipe whose output item string equals the id; if none exists,
        // orElseThrow aborts the run and verify logs FAIL.
        RecipeAspectData.Recipe recipe = data.recipes().stream()
                .filter(r -> r.output().item().equals(id.toString())).findFirst().orElseThrow();
        check(recipe.ingredients().size() == 9, "Waystones actual 3x3 recipe extracted");
        // Resolves through the server's own data; the two amounts checked next are the values the
        // messages attribute to the recipe's ingredients.
        AspectAmounts actual = ItemStackAspects.resolve(stack).orElseThrow();
        check(actual.amount(TCAspects.catalog().require("iter")) == 12, "Four ender pearls contribute 12 travel");
        check(actual.amount(TCAspects.catalog().require("vitreus")) == 9, "Amethyst plus emerald contribute 9 crystal");
        // Builds client-style calculation data from a fresh server snapshot, so agreement with the
        // server result shows the snapshot alone carries enough data.
        AspectCalculationData client = isolated(ServerAspectData.snapshot());
        check(actual.view().equals(ItemStackAspects.resolve(stack, client).orElseThrow().view()),
                "Server and client snapshot agree without JEI");
        // RecipeAspects holds the preset data, which must contain no CRAFTING entries; crafting
        // values may only come from the runtime extraction.
        check(RecipeAspects.data().recipes().stream()
                .noneMatch(r -> r.kind() == RecipeAspectData.Kind.CRAFTING), "Preset crafting recipes excluded");
        ThaumaContinuum.LOGGER.info("RUNTIME_CRAFTING PASS: Waystones actual recipe server/client {}", actual.view());
    }

    public static void actualRecipeReplacementAndRemoval(MinecraftServer server) {
        ResourceLocation id = ResourceLocation.parse("waystones:warp_stone");
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(id));
        check(!stack.m_41619_(), "Waystones installed");
        // A one-off shapeless recipe for the same output, with two ingredients and a stack
        // modified by m_255036_(2); the check below expects it to yield 1 iter.
        ShapelessRecipe recipe = new ShapelessRecipe(ResourceLocation.parse("test:changed_warp"), "",
                CraftingBookCategory.MISC, stack.m_255036_(2), NonNullList.m_122783_(Ingredient.f_43901_,
                Ingredient.m_43929_(Items.f_42584_)));
        // A new manager keeps the test recipe out of the server's real recipe set; m_44024_ loads
        // exactly the given list.
        RecipeManager manager = new RecipeManager();
        manager.m_44024_(List.of(recipe));
        // Copies the snapshot's files into a mutable sorted map, so the put calls below only
        // affect this test's data set.
        TreeMap<String, String> files = new TreeMap<>(ServerAspectData.snapshot().files());
        // Writing under the same key the runtime data uses replaces the earlier extraction rather
        // than adding a second source.
        files.put("crafting_aspect_inputs/thaumacontinuum:runtime",
                RecipeAspectJson.encode(RuntimeCraftingAspects.extract(manager, server.m_206579_())).toString());
        AspectAmounts changed = ItemStackAspects.resolve(stack, isolated(new AspectDataSet(files))).orElseThrow();
        check(changed.amount(TCAspects.catalog().require("iter")) == 1,
                "Changed actual recipe and output count replace old calculation");
        // Reloading with an empty list makes extraction produce no recipes, and the encoded result
        // overwrites the same key.
        manager.m_44024_(List.of());
        files.put("crafting_aspect_inputs/thaumacontinuum:runtime",
                RecipeAspectJson.encode(RuntimeCraftingAspects.extract(manager, server.m_206579_())).toString());
        // An empty result proves that once the runtime recipe is gone, nothing else in the file
        // map supplies a value for this item.
        check(ItemStackAspects.resolve(stack, isolated(new AspectDataSet(files))).isEmpty(),
                "Removed recipe cannot fall back to a preset");
        ThaumaContinuum.LOGGER.info("RUNTIME_CRAFTING PASS: actual recipe replacement and removal");
    }

    /**
     * Wraps a data set with the aspect catalog and a tag test that looks the item up in the Forge
     * registry by id and checks it against the named item tag.
     */
    private static AspectCalculationData isolated(AspectDataSet data) {
        return new AspectCalculationData(data, TCAspects.catalog(),
                (id, tag) -> ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id))
                        .m_204114_().m_203656_(ItemTags.create(ResourceLocation.parse(tag))));
    }
}
