/*
 * Hooks Thauma Continuum into KubeJS by registering the mod's script event group, recipe schemas,
 * recipe components and the type wrappers that turn script values into aspects and aspect lists.
 * When server bindings are built, it resets the shared research-key component. It also wraps the
 * recipe namespace so that two camelCase aliases resolve, and feeds aspect, research and
 * runtime-script data into the high-priority server data event. Research keys are validated once
 * the server has started and again after every full datapack sync.
 */
package me.evrimex.thaumacont.base.compat.kubejs;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.bindings.event.ServerEvents;
import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.recipe.NamespaceFunction;
import dev.latvian.mods.kubejs.recipe.RecipesEventJS;
import dev.latvian.mods.kubejs.recipe.schema.RecipeComponentFactoryRegistryEvent;
import dev.latvian.mods.kubejs.recipe.schema.RecipeNamespace;
import dev.latvian.mods.kubejs.recipe.schema.RegisterRecipeSchemasEvent;
import dev.latvian.mods.kubejs.script.BindingsEvent;
import dev.latvian.mods.kubejs.script.ScriptType;
import dev.latvian.mods.kubejs.script.data.DataPackEventJS;
import dev.latvian.mods.kubejs.server.DataExport;
import dev.latvian.mods.rhino.Context;
import dev.latvian.mods.rhino.Scriptable;
import dev.latvian.mods.rhino.util.wrap.TypeWrappers;

import java.util.Map;
import java.util.function.Consumer;

import me.evrimex.thaumacont.base.api.aspects.Aspect;
import me.evrimex.thaumacont.base.api.aspects.AspectList;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.compat.kubejs.component.AspectCosts;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.server.ServerStartedEvent;

@SuppressWarnings("deprecation")
public class ThaumaContinuumKubeJSPlugin extends KubeJSPlugin {
    @Override
    public void registerEvents() {
        EventGroup group = ThaumaContinuumEvents.GROUP;
        // All events are added to the group first, and the group is registered only after it holds
        // all of them.
        AspectsEvent.register(group);
        ResearchDataEvent.register(group);
        RuntimeScripts.register(group);
        group.register();
    }

    @Override
    public void initStartup() {
        RuntimeScripts.initStartup();
        // These Forge listeners make research validation run after server start and after reloads.
        MinecraftForge.EVENT_BUS.addListener(this::started);
        MinecraftForge.EVENT_BUS.addListener(this::synced);
    }

    private void started(ServerStartedEvent event) {
        ThaumaContinuumSchemas.RESEARCH.validate();
    }

    // A null player means a full datapack reload rather than a single player joining.
    private void synced(OnDatapackSyncEvent event) {
        if (event.getPlayer() == null) ThaumaContinuumSchemas.RESEARCH.validate();
    }

    /**
     * Runs writer for every high-priority server data event, but only when the bindings being
     * built are for server scripts. Other script types add no listener. The raw event is cast
     * through Object to DataPackEventJS, and the handler always returns null.
     */
    public static void onServerData(BindingsEvent bindings, Consumer<DataPackEventJS> writer) {
        if (bindings.getType() != ScriptType.SERVER) return;
        ServerEvents.HIGH_DATA.listenJava(ScriptType.SERVER, null, raw -> {
            writer.accept((DataPackEventJS) (Object) raw);
            return null;
        });
    }

    @Override
    public void registerBindings(BindingsEvent event) {
        // Runtime-script bindings are added for every script type, while everything inside the
        // following block is server-only.
        RuntimeScripts.bind(event);
        if (event.getType() == ScriptType.SERVER) {
            // RESEARCH is reset each time server bindings are built, and the started and synced
            // listeners validate it later.
            ThaumaContinuumSchemas.RESEARCH.reset();
            ServerEvents.RECIPES.listenJava(ScriptType.SERVER, null, raw -> {
                addRecipeAliases((RecipesEventJS) (Object) raw);
                return null;
            });
        }
        // onServerData checks the script type itself, so for startup and client bindings this call
        // adds no listener.
        onServerData(event, pack -> {
            AspectsEvent.generate(pack);
            ResearchDataEvent.generate(pack);
            RuntimeScripts.generate(pack);
        });
    }

    private static void addRecipeAliases(RecipesEventJS event) {
        var functions = event.getRecipes();
        // Leaves the recipe functions unchanged when nothing under the mod's namespace is a
        // NamespaceFunction.
        if (!(functions.get("thaumacontinuum") instanceof NamespaceFunction original)) return;
        var schemas = RecipeNamespace.getAll().get("thaumacontinuum");
        // The replacement keeps the original and forwards every lookup to it after mapping names.
        // For example, recipes.thaumacontinuum.infernalBonus resolves to the infernal_bonus
        // schema, and infusionEnchantment resolves to infusion, whose constructors include one
        // starting with enchantment. Any other name passes through unchanged.
        functions.put("thaumacontinuum", new NamespaceFunction(schemas, Map.of()) {
            @Override
            public Object get(Context context, String name, Scriptable start) {
                String schema = switch (name) {
                    case "infusionEnchantment" -> "infusion";
                    case "infernalBonus" -> "infernal_bonus";
                    default -> name;
                };
                return original.get(context, schema, start);
            }
        });
    }

    @Override
    public void registerRecipeSchemas(RegisterRecipeSchemasEvent event) {
        ThaumaContinuumSchemas.register(event);
    }

    @Override
    public void registerRecipeComponents(RecipeComponentFactoryRegistryEvent event) {
        ThaumaContinuumSchemas.registerComponents(event);
    }

    @Override
    public void registerTypeWrappers(ScriptType type, TypeWrappers wrappers) {
        // Any script value is converted through its string form, looked up with require in the
        // aspect catalog, and then wrapped.
        wrappers.registerSimple(Aspect.class, value -> Aspect.wrap(TCAspects.catalog().require(value.toString())));
        wrappers.registerSimple(AspectList.class, value -> {
            // An incoming AspectList is passed through copy() rather than returned as it is.
            if (value instanceof AspectList list) return list.copy();
            AspectList converted = new AspectList();
            // Other values go through AspectCosts.amounts, and each entry becomes an aspect with
            // its integer amount in a fresh list.
            AspectCosts.amounts(value, false).entrySet().forEach(e ->
                    converted.add(Aspect.of(e.getKey()), e.getValue().getAsInt()));
            return converted;
        });
    }

    @Override
    public void exportServerData(DataExport export) {
        // Aspect data is the only part handed to the server data export.
        AspectsEvent.export(export);
    }
}
