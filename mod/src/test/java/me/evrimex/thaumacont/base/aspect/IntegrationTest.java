/*
 * The integrations as the other mods call them: JEI finds the @JeiPlugin class and hands it its
 * registrations; KubeJS reads kubejs.plugins.txt, builds the plugin and posts its events with a
 * script listening; the JEI search hook indexes the list by aspect values; the mixin loader reads
 * the config that mods.toml names and asks its plugin which mixins apply.
 */
package me.evrimex.thaumacont.base.aspect;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.bindings.event.ServerEvents;
import dev.latvian.mods.kubejs.recipe.schema.RecipeNamespace;
import dev.latvian.mods.kubejs.recipe.schema.RegisterRecipeSchemasEvent;
import dev.latvian.mods.kubejs.script.BindingsEvent;
import dev.latvian.mods.kubejs.script.ScriptType;
import dev.latvian.mods.kubejs.script.data.DataPackEventJS;
import dev.latvian.mods.rhino.util.wrap.TypeWrappers;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Stream;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.client.search.AspectExpression;
import me.evrimex.thaumacont.base.compat.ThaumaContinuumMixinPlugin;
import me.evrimex.thaumacont.base.compat.autoresearch.LegacyResearchTypes;
import me.evrimex.thaumacont.base.compat.functionalstorage.DrawerWoodSupport;
import me.evrimex.thaumacont.base.compat.jei.JeiAspectIndex;
import me.evrimex.thaumacont.base.compat.kubejs.ThaumaContinuumEvents;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.ingredients.*;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.advanced.ISimpleRecipeManagerPlugin;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.registration.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.*;
import org.objectweb.asm.tree.ClassNode;

/**
 * Each test starts the server first, then drives a plugin the way its host mod would. Anonymous
 * stubs of the host's registration interfaces record what the plugin registers.
 */
class IntegrationTest {
    /** The classes of the mod files that carry this annotation, read as the loaders' scans do. */
    static List<String> annotated(String descriptor) throws Exception {
        // Class names are collected across all loaded mod files, so annotated classes of other
        // mods are found too. Callers filter them by package prefix.
        List<String> found = new ArrayList<>();
        for (var file : ModList.get().getModFiles()) {
            List<Path> classes;
            // The walk stream is closed by try-with-resources once its class paths have been
            // collected into a list.
            try (Stream<Path> walk = Files.walk(file.getFile().getFilePath())) {
                classes = walk.filter(p -> p.toString().endsWith(".class")).toList();
            }
            // SKIP_CODE skips method bodies. A ClassVisitor's visitAnnotation sees only
            // class-level annotations, which is all this scan needs.
            for (Path path : classes)
                new ClassReader(Files.readAllBytes(path)).accept(new ClassVisitor(Opcodes.ASM9) {
                    String name;
                    // ASM calls visit before visitAnnotation, so the name is already set when a
                    // matching annotation arrives.
                    @Override public void visit(int v, int a, String name, String s, String sup, String[] i) { this.name = name; }
                    @Override public AnnotationVisitor visitAnnotation(String d, boolean visible) {
                        // The descriptor has the "Lpkg/Name;" form. The internal name's slashes
                        // become dots so the result can be passed to Class.forName.
                        if (d.equals(descriptor)) found.add(name.replace('/', '.'));
                        // Returning null tells ASM not to visit the annotation's values.
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
        }
        return found;
    }

    static ItemStack stack(String id) { return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id))); }

    @Test
    void jeiFindsThePluginAndItRegistersAspectsTheBookCategoryTransfersAndLookup() throws Exception {
        BaseServer.server();
        String name = annotated("Lmezz/jei/api/JeiPlugin;").stream().filter(n -> n.startsWith("me.evrimex.thaumacont.base.")).findFirst().orElseThrow();
        // The plugin is built through a public no-argument constructor, so the plugin class must
        // have one.
        IModPlugin plugin = (IModPlugin) Class.forName(name).getConstructor().newInstance();
        assertEquals("thaumacontinuum:jei", plugin.getPluginUid().toString());
        List<String> ids = new ArrayList<>();
        plugin.registerIngredients(new IModIngredientRegistration() {
            @Override public <V> void register(IIngredientType<V> type, Collection<V> values, IIngredientHelper<V> helper, IIngredientRenderer<V> renderer) {
                // Each registered value is turned into its unique id in the Ingredient context,
                // keeping registration order.
                values.forEach(v -> ids.add(helper.getUniqueId(v, UidContext.Ingredient)));
            }
        });
        // Every catalog aspect becomes one ingredient whose id is "aspect:" plus its tag, in
        // catalog order.
        assertEquals(TCAspects.catalog().all().stream().map(a -> "aspect:" + a.tag()).toList(), ids);
        // This drawable has zero size and draws nothing, which is enough for building categories
        // without a screen.
        IDrawable blank = new IDrawable() {
            @Override public int getWidth() { return 0; }
            @Override public int getHeight() { return 0; }
            @Override public void draw(net.minecraft.client.gui.GuiGraphics g, int x, int y) {}
        };
        List<IRecipeCategory<?>> categories = new ArrayList<>();
        plugin.registerCategories(new IRecipeCategoryRegistration() {
            @Override public IGuiHelper getGuiHelper() {
                return new IGuiHelper() {
                    // Any blank or item-stack drawable the categories ask for is the same blank
                    // one.
                    @Override public IDrawable createBlankDrawable(int w, int h) { return blank; }
                    @Override public IDrawable createDrawableItemStack(ItemStack stack) { return blank; }
                };
            }
            @Override public void addRecipeCategories(IRecipeCategory<?>... added) { categories.addAll(List.of(added)); }
        });
        // The order of the five category ids is part of the expectation.
        assertEquals(List.of("thaumacontinuum:book_creation", "thaumacontinuum:arcane", "thaumacontinuum:crucible", "thaumacontinuum:infusion",
                "thaumacontinuum:infusion_enchantment"), categories.stream().map(c -> c.getRecipeType().getUid().toString()).toList());
        Map<String, Integer> recipes = new HashMap<>();
        plugin.registerRecipes(new IRecipeRegistration() {
            // Only the number of recipes per type is recorded, not the recipes themselves.
            @Override public <T> void addRecipes(RecipeType<T> type, List<T> list) { recipes.put(type.getUid().toString(), list.size()); }
        });
        // Registration adds exactly one book creation recipe, and no type other than book creation
        // receives a recipe list at this step.
        assertEquals(Map.of("thaumacontinuum:book_creation", 1), recipes);
        List<String> transfers = new ArrayList<>();
        plugin.registerRecipeTransferHandlers(new IRecipeTransferRegistration() {
            // The transfer helper is an empty anonymous implementation.
            @Override public mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper getTransferHelper() { return new mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper() {}; }
            @Override public <C extends net.minecraft.world.inventory.AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferHandler<C, R> handler, RecipeType<R> type) {
                transfers.add(type.getUid().toString());
            }
        });
        // Three transfer handlers are registered, and crucible and book creation get none.
        assertEquals(List.of("thaumacontinuum:infusion", "thaumacontinuum:infusion_enchantment", "thaumacontinuum:arcane"), transfers);
        List<ISimpleRecipeManagerPlugin<?>> lookups = new ArrayList<>();
        List<String> looked = new ArrayList<>();
        // The stub keeps each lookup beside the path of its type's id, in registration order.
        plugin.registerAdvanced(new IAdvancedRegistration() {
            @Override public <T> void addTypedRecipeManagerPlugin(RecipeType<T> type, ISimpleRecipeManagerPlugin<T> lookup) {
                looked.add(type.getUid().getPath());
                lookups.add(lookup);
            }
        });
        // The enchanting lookup, then the rows of each category as the server sends them.
        assertEquals(List.of("infusion_enchantment", "arcane", "crucible", "infusion", "infusion_enchantment"), looked);
        // The lookup answers only for enchanted books: a plain stone has no infusion enchantment.
        ITypedIngredient<ItemStack> stone = new ITypedIngredient<>() {
            @Override public IIngredientType<ItemStack> getType() { return mezz.jei.api.constants.VanillaTypes.ITEM_STACK; }
            @Override public ItemStack getIngredient() { return stack("minecraft:stone"); }
        };
        // lookups.get(0) is the first one registered, the infusion enchantment lookup.
        assertFalse(lookups.get(0).isHandledOutput(stone));
        assertTrue(lookups.get(0).getRecipesForInput(stone).isEmpty());
    }

    @Test
    void kubeJsBuildsThePluginFromItsListAndScriptsFeedTheServerData() throws Exception {
        BaseServer.server();
        List<String> names = new ArrayList<>();
        // getResources returns every kubejs.plugins.txt on the classpath, so lists from other mods
        // are read as well.
        for (URL list : Collections.list(getClass().getClassLoader().getResources("kubejs.plugins.txt")))
            try (var reader = new java.io.BufferedReader(new InputStreamReader(list.openStream(), StandardCharsets.UTF_8))) {
                // Lines are trimmed, and blank lines and lines starting with # are skipped before
                // the class names are kept.
                reader.lines().map(String::trim).filter(l -> !l.isEmpty() && !l.startsWith("#")).forEach(names::add);
            }
        String name = names.stream().filter(n -> n.startsWith("me.evrimex.thaumacont.base.")).findFirst().orElseThrow();
        KubeJSPlugin plugin = (KubeJSPlugin) Class.forName(name).getConstructor().newInstance();
        plugin.registerEvents();
        plugin.registerRecipeSchemas(new RegisterRecipeSchemasEvent());
        // The mod's namespace must hold at least these five recipe schemas; others may also be
        // present.
        assertTrue(RecipeNamespace.getAll().get("thaumacontinuum").keySet().containsAll(List.of("arcane", "crucible", "infusion", "infernal_bonus", "jar_label")));
        Map<Class<?>, Function<Object, ?>> wrappers = new HashMap<>();
        // The stub keeps each simple wrapper factory under its target class.
        plugin.registerTypeWrappers(ScriptType.SERVER, new TypeWrappers() {
            @Override public <T> void registerSimple(Class<T> target, Function<Object, T> factory) { wrappers.put(target, factory); }
        });
        // The wrapper turns the string "ignis" into an API aspect whose unwrap gives the catalog's
        // own aspect. An unknown name throws, as the next assertion checks.
        var wrapped = (me.evrimex.thaumacont.base.api.aspects.Aspect) wrappers.get(me.evrimex.thaumacont.base.api.aspects.Aspect.class).apply("ignis");
        assertEquals(TCAspects.catalog().require("ignis"), wrapped.unwrap());
        assertThrows(RuntimeException.class, () -> wrappers.get(me.evrimex.thaumacont.base.api.aspects.Aspect.class).apply("nosuch"));
        // A server script sets an item's aspects and adds a warp event; the high-priority data event carries both.
        var handlers = ThaumaContinuumEvents.GROUP.getHandlers();
        handlers.get("aspects").listenJava(ScriptType.SERVER, null, event -> {
            ((me.evrimex.thaumacont.base.compat.kubejs.AspectsEvent) event).item("minecraft:stone", Map.of("ignis", 3));
            return null;
        });
        handlers.get("warpEvents").listenJava(ScriptType.SERVER, null, event -> {
            ((me.evrimex.thaumacont.base.compat.kubejs.WarpScriptData) event).create("script_whispers").range(10, 40).message("warp.script").priority(2);
            return null;
        });
        plugin.registerBindings(new BindingsEvent(ScriptType.SERVER));
        Map<String, JsonElement> pack = new TreeMap<>();
        // Posting the high-priority data event runs the plugin's handler. The stub collects each
        // JSON file it adds, keyed by resource id.
        ServerEvents.HIGH_DATA.post(ScriptType.SERVER, new DataPackEventJS() {
            @Override public void addJson(ResourceLocation id, JsonElement json) { pack.put(id.toString(), json); }
        });
        // The script's stone row becomes the first entry of kubejs:item_aspects/scripts, carrying
        // ignis 3.
        assertEquals(3, pack.get("kubejs:item_aspects/scripts").getAsJsonObject().getAsJsonArray("entries").get(0).getAsJsonObject()
                .getAsJsonObject("aspects").get("ignis").getAsInt());
        JsonObject warp = pack.get("kubejs:warp_events/thaumacontinuum_scripts").getAsJsonObject().getAsJsonArray("entries").get(0).getAsJsonObject();
        assertEquals("thaumacontinuum:script_whispers", warp.get("id").getAsString());
        assertEquals("warp.script", warp.get("message").getAsString());
    }

    @Test
    void theJeiIndexGroupsTheListByAspectValuesAndFiltersByTheTerm() {
        BaseServer.server();
        // Names are lower-cased with Locale.ROOT before the catalog lookup, so "IGNIS" in a term
        // resolves like "ignis".
        Function<String, Optional<String>> names = n -> TCAspects.catalog().find(n.toLowerCase(Locale.ROOT)).map(Aspect::tag);
        var ignisAtLeast4 = AspectExpression.parse("ignis>=4&!aqua", names).orElseThrow();
        // hot meets the term, while wet fails it only because of its single aqua.
        AspectExpression.Values hot = new AspectExpression.Values(Map.of("ignis", 5)), wet = new AspectExpression.Values(Map.of("ignis", 5, "aqua", 1));
        // The JEI index: the list's stacks grouped by their values, filtered by the term.
        Map<String, AspectExpression.Values> values = Map.of("minecraft:flint", hot, "minecraft:compass", wet);
        List<ITypedIngredient<?>> list = new ArrayList<>();
        for (String id : List.of("minecraft:flint", "minecraft:compass", "minecraft:stone")) {
            ItemStack stack = stack(id);
            list.add(new ITypedIngredient<ItemStack>() {
                @Override public IIngredientType<ItemStack> getType() { return mezz.jei.api.constants.VanillaTypes.ITEM_STACK; }
                @Override public ItemStack getIngredient() { return stack; }
            });
        }
        // The value function maps a stack's item id to its values. Stone has no entry, so
        // values.get gives null for it.
        JeiAspectIndex index = new JeiAspectIndex(list.stream(), s -> values.get(String.valueOf(ForgeRegistries.ITEMS.getKey(s.m_41720_()))));
        // A single advance with the largest long is enough for complete() to report true.
        index.advance(Long.MAX_VALUE);
        assertTrue(index.complete());
        // Only flint matches: compass carries aqua, and stone has no values at all.
        assertEquals(List.of(list.get(0)), index.filter(ignisAtLeast4).toList());
    }

    @Test
    void theMixinConfigThatModsTomlNamesListsEveryMixinAndItsPluginGatesThem() throws Exception {
        BaseServer.server();
        // mods.toml is read as plain text, and only the presence of the config line is checked.
        String toml = new String(getClass().getClassLoader().getResourceAsStream("META-INF/mods.toml").readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(toml.contains("config=\"thaumacontinuum.mixins.json\""));
        JsonObject config = JsonParser.parseReader(new InputStreamReader(getClass().getClassLoader().getResourceAsStream("thaumacontinuum.mixins.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // The plugin class named in the config's "plugin" field is instantiated through its
        // no-argument constructor.
        var plugin = (ThaumaContinuumMixinPlugin) Class.forName(config.get("plugin").getAsString()).getConstructor().newInstance();
        Set<String> listed = new TreeSet<>();
        // Entries of both the "mixins" and "client" arrays are prefixed with the config's package
        // to give full class names.
        for (String side : List.of("mixins", "client")) config.getAsJsonArray(side).forEach(e -> listed.add(config.get("package").getAsString() + "." + e.getAsString()));
        // Set equality means every @Mixin class in that package is listed and every listed name is
        // an annotated class.
        assertEquals(new TreeSet<>(annotated("Lorg/spongepowered/asm/mixin/Mixin;").stream().filter(n -> n.startsWith(config.get("package").getAsString() + ".")).toList()), listed);
        // Vanilla targets apply; a mod that is absent keeps its mixins out; the auto-research ones follow its classes.
        assertTrue(plugin.shouldApplyMixin("net.minecraft.world.level.chunk.storage.ChunkStorage", "me.evrimex.thaumacont.base.mixin.ChunkReadSnapshotMixin"));
        assertTrue(plugin.shouldApplyMixin("net.minecraft.server.packs.resources.MultiPackResourceManager", "me.evrimex.thaumacont.base.mixin.LegacyPackViewMixin"));
        assertFalse(plugin.shouldApplyMixin("mezz.jei.gui.ingredients.IngredientFilter", "me.evrimex.thaumacont.base.mixin.JeiAspectSearchMixin"));
        // The expected value follows whether the AutoResearchService class is on the classpath, so
        // the check holds with or without that mod.
        assertEquals(getClass().getClassLoader().getResource("com/github/tc4auto/AutoResearchService.class") != null,
                plugin.shouldApplyMixin("com.github.tc4auto.service.BatchQueue", "me.evrimex.thaumacont.base.mixin.AutoResearchBatchMixin"));
        // The drawer woods need Functional Storage 1.2.13 up to 1.3.
        assertTrue(DrawerWoodSupport.supports("1.20.1-1.2.14"));
        assertFalse(DrawerWoodSupport.supports("1.2.12"));
        assertFalse(DrawerWoodSupport.supports("1.3.1"));
        // After the legacy type mixins apply, their targets' references to the former package are relinked.
        ClassNode target = new ClassNode();
        // A class is built in memory whose superclass and field type both sit in the tc4revival
        // package.
        target.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, "com/github/tc4auto/Types", null, "tc4revival/research/Note", null);
        target.visitField(Opcodes.ACC_PUBLIC, "note", "Ltc4revival/research/Note;", null, null);
        plugin.postApply(target.name, target, "me.evrimex.thaumacont.base.mixin.LegacyResearchTypesMixin", null);
        // The superclass and the field descriptor are both rewritten into the mod's research
        // package, and the simple name Note is kept.
        assertEquals("me/evrimex/thaumacont/base/research/Note", target.superName);
        assertEquals("Lme/evrimex/thaumacont/base/research/Note;", target.fields.get(0).desc);
    }
}
