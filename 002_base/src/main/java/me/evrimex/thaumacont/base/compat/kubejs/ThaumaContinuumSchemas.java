/*
 * Defines the KubeJS recipe schemas for the mod's recipe types, along with the custom recipe
 * components they use. Small factory methods build RecipeKeys from stock KubeJS components or from
 * the shared component instances declared here. The schema builders join key arrays, mark some
 * keys optional, and add several constructors so that one recipe type can be written with more
 * than one argument list. register installs the schemas under the thaumacontinuum namespace, and
 * registerComponents publishes the components by id. RESEARCH is a single shared instance that the
 * plugin resets and validates.
 */
package me.evrimex.thaumacont.base.compat.kubejs;

import dev.latvian.mods.kubejs.recipe.RecipeKey;
import dev.latvian.mods.kubejs.recipe.component.BooleanComponent;
import dev.latvian.mods.kubejs.recipe.component.ItemComponents;
import dev.latvian.mods.kubejs.recipe.component.MapRecipeComponent;
import dev.latvian.mods.kubejs.recipe.component.NumberComponent;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponent;
import dev.latvian.mods.kubejs.recipe.component.StringComponent;
import dev.latvian.mods.kubejs.recipe.schema.RecipeComponentFactoryRegistryEvent;
import dev.latvian.mods.kubejs.recipe.schema.RecipeConstructor;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchema;
import dev.latvian.mods.kubejs.recipe.schema.RegisterRecipeSchemasEvent;

import java.util.Arrays;
import java.util.stream.Stream;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.compat.kubejs.component.AspectCosts;
import me.evrimex.thaumacont.base.compat.kubejs.component.InfusionResult;
import me.evrimex.thaumacont.base.compat.kubejs.component.PedestalIngredient;
import me.evrimex.thaumacont.base.compat.kubejs.component.ResearchKey;
import me.evrimex.thaumacont.base.compat.kubejs.component.ScriptJson;

@SuppressWarnings("deprecation")
public final class ThaumaContinuumSchemas {
    private ThaumaContinuumSchemas() {}

    public static final ResearchKey RESEARCH = new ResearchKey();
    /**
     * Accepts a string only when the aspect catalog finds it; otherwise the given message is
     * reported.
     */
    public static final RecipeComponent<String> ASPECT = new StringComponent("unknown Thauma Continuum aspect",
            tag -> TCAspects.catalog().find(tag).isPresent());
    public static final ScriptJson JSON = new ScriptJson();
    public static final PedestalIngredient PEDESTAL = new PedestalIngredient();
    private static final InfusionResult INFUSION_RESULT = new InfusionResult();

    /**
     * Each call creates a new key, so a schema that calls one of these factories twice gets two
     * distinct keys.
     */
    public static RecipeKey<?> input(String name) { return ItemComponents.INPUT.key(name); }
    public static RecipeKey<?> inputs(String name) { return ItemComponents.INPUT_ARRAY.key(name); }
    public static RecipeKey<?> output(String name) { return ItemComponents.OUTPUT.key(name); }
    public static RecipeKey<?> outputs(String name) { return ItemComponents.OUTPUT_ARRAY.key(name); }
    public static RecipeKey<?> text(String name) { return StringComponent.NON_EMPTY.key(name); }
    public static RecipeKey<?> strings(String name) { return StringComponent.NON_EMPTY.asArray().key(name); }
    public static RecipeKey<?> integer(String name) { return NumberComponent.ANY_INT.key(name); }
    public static RecipeKey<?> decimal(String name) { return NumberComponent.ANY_DOUBLE.key(name); }
    public static RecipeKey<?> bool(String name) { return BooleanComponent.BOOLEAN.key(name); }
    public static RecipeKey<?> json(String name) { return JSON.key(name); }
    public static RecipeKey<?> aspects(String name) { return AspectCosts.ASPECTS.key(name); }
    public static RecipeKey<?> aspect(String name) { return ASPECT.key(name); }
    public static RecipeKey<?> pattern() { return StringComponent.NON_EMPTY.asArray().key("pattern"); }
    public static RecipeKey<?> key() { return MapRecipeComponent.ITEM_PATTERN_KEY.key("key"); }
    public static RecipeKey<?> research() { return RESEARCH.key("research"); }

    /**
     * Concatenates the arrays in argument order, which fixes the key order of the schema. For
     * example, joining arrays of two keys and one key gives three keys, with the first array's
     * keys first.
     */
    private static RecipeKey<?>[] join(RecipeKey<?>[]... sets) {
        return Stream.of(sets).flatMap(Arrays::stream).toArray(RecipeKey<?>[]::new);
    }

    /**
     * Mutates the given keys in place and returns the same array, so a key passed through here
     * stays optional wherever else it is used.
     */
    private static RecipeKey<?>[] optional(RecipeKey<?>[] keys) {
        for (var key : keys) key.defaultOptional();
        return keys;
    }
    public static RecipeSchema simple(RecipeKey<?>[] arguments, RecipeKey<?>... options) {
        // Arguments stay required and form the only constructor. Options follow them and are
        // optional, so with no options the schema takes exactly the arguments.
        return new RecipeSchema(join(arguments, optional(options))).constructor(arguments);
    }

    public static RecipeSchema arcane(RecipeKey<?>... fields) {
        var result = output("result");
        var pattern = pattern();
        var key = key();
        var vis = AspectCosts.VIS.key("vis");
        var ingredients = inputs("ingredients");
        var mode = StringComponent.NON_EMPTY.key("mode");
        RecipeKey<?>[] args = { result, pattern, key, vis };
        RecipeKey<?>[] advanced = { research(), mode, ingredients, bool("requires_warded_stone"),
                json("result_transform"), strings("undamaged") };
        // Every key is made optional, including result, pattern, key and vis, which is what allows
        // the no-argument constructor. The first constructor is the shaped form taking result,
        // pattern, key and vis.
        var schema = new RecipeSchema(optional(join(args, advanced, fields))).constructor(args).constructor();
        // Shapeless form: result, ingredients and vis, with the mode forced to "shapeless".
        schema.constructor((recipe, type, keys, from) -> {
            // Default filling runs first and mode is set afterwards, because mode is not among
            // this constructor's arguments.
            RecipeConstructor.Factory.DEFAULT.setValues(recipe, type, keys, from);
            recipe.setValue(mode, "shapeless");
        }, result, ingredients, vis);
        // Schemas extended with extra fields also get a constructor that takes the base arguments
        // followed by those fields. Without fields, this constructor would only repeat the first
        // one.
        if (fields.length != 0) schema.constructor(join(args, fields));
        return schema;
    }

    public static RecipeSchema crucible(RecipeKey<?>... fields) {
        // Unlike arcane and infusion, the three base arguments stay required, and only the keys
        // after them are made optional.
        RecipeKey<?>[] args = { output("result"), input("catalyst"), aspects("aspects") };
        RecipeKey<?>[] options = optional(join(new RecipeKey<?>[] { integer("legacy_order"),
                bool("nugget_transmutation") }, fields));
        // Research defaults to an empty string, is always written even at that default, and
        // accepts an empty value, so a recipe without a gate still carries the field.
        RecipeKey<String> gate = RESEARCH.key("research").optional("").alwaysWrite().allowEmpty();
        // Key order is the three arguments, then research, then legacy_order, nugget_transmutation
        // and any extra fields.
        var schema = new RecipeSchema(join(args, new RecipeKey<?>[] { gate }, options)).constructor(args);
        if (fields.length != 0) schema.constructor(join(args, fields));
        return schema;
    }

    public static RecipeSchema infusion(RecipeKey<?>... fields) {
        RecipeKey<InfusionResult.Value> result = INFUSION_RESULT.key("result");
        RecipeKey<PedestalIngredient.Value> center = PEDESTAL.key("center");
        RecipeKey<PedestalIngredient.Value[]> components = PEDESTAL.asArray().key("components");
        RecipeKey<?> cost = aspects("aspects");
        RecipeKey<?> instability = integer("instability");
        RecipeKey<String> enchantment = StringComponent.ID.key("enchantment");
        RecipeKey<?>[] args = { result, center, components, cost, instability };
        RecipeKey<?>[] advanced = { research(), integer("legacy_order"), text("mode"), enchantment,
                integer("base_xp") };
        // Every key is optional. The constructors are the full five-argument form, a no-argument
        // form, and an enchantment form taking enchantment, components, aspects and instability
        // without result or center.
        var schema = new RecipeSchema(optional(join(args, advanced, fields))).constructor(args).constructor()
                .constructor(enchantment, components, cost, instability);
        if (fields.length != 0) schema.constructor(join(args, fields));
        return schema;
    }

    public static void register(RegisterRecipeSchemasEvent event) {
        var tc = event.namespace("thaumacontinuum");
        tc.register("arcane", arcane());
        tc.register("crucible", crucible());
        tc.register("infusion", infusion());
        // infernal_bonus requires ingredient, result and base_count, and takes legacy_order as an
        // optional extra.
        tc.register("infernal_bonus", simple(new RecipeKey<?>[] {
                input("ingredient"), output("result"), integer("base_count")
        }, integer("legacy_order")));
        // jar_label has four required keys and no optional ones.
        tc.register("jar_label", simple(new RecipeKey<?>[] {
                input("label"), input("source"), output("result"), integer("source_amount")
        }));
    }

    public static void registerComponents(RecipeComponentFactoryRegistryEvent event) {
        // Each component is published under a namespaced id, and the ingredient_list id is the
        // array form of the same pedestal component.
        event.register("thaumacontinuum:aspect_list", AspectCosts.ASPECTS);
        event.register("thaumacontinuum:vis", AspectCosts.VIS);
        event.register("thaumacontinuum:aspect", ASPECT);
        event.register("thaumacontinuum:research_key", RESEARCH);
        event.register("thaumacontinuum:ingredient", PEDESTAL);
        event.register("thaumacontinuum:ingredient_list", PEDESTAL.asArray());
    }
}
