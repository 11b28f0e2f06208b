/*
 * Lets KubeJS startup scripts define storage cell tiers through a cellTiers event in the
 * EnergisticsEvents group. The Tiers event is posted once during startup, and only if a script
 * listens. Each create call validates one tier through CellTier.decode and registers it as a
 * cell_tiers script row; any failure becomes a located problem string. Once the scripts have run,
 * those problems replace the stored pack data problems for cell tier scripts.
 */
package me.evrimex.thaumacont.energistics.compat.kubejs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventHandler;
import dev.latvian.mods.kubejs.event.EventJS;
import dev.latvian.mods.kubejs.script.ScriptManager;
import dev.latvian.mods.kubejs.script.ScriptType;
import dev.latvian.mods.rhino.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.evrimex.thaumacont.base.api.data.PackDataProblems;
import me.evrimex.thaumacont.base.api.data.StartupDefinitionSources;
import me.evrimex.thaumacont.energistics.storage.CellTier;

public class ThaumicEnergisticsKubeJSPlugin extends KubeJSPlugin {
    private static final EventGroup GROUP = EventGroup.of("EnergisticsEvents");

    /**
     * Startup handler whose event object is a Tiers instance; initStartup is the only place it is
     * posted.
     */
    private static final EventHandler TIERS = GROUP.startup("cellTiers", () -> Tiers.class);

    @Override
    public void registerEvents() {
        GROUP.register();
    }

    @Override
    public void initStartup() {
        if (!TIERS.hasListeners())
            return;
        var event = new Tiers();
        TIERS.post(ScriptType.STARTUP, event);
        // Runs after every listener has returned, so it holds all failures of this pass, and it
        // replaces earlier problems even when the list is empty.
        PackDataProblems.replace("thaumacont_energistics/cell_tier_scripts", event.problems);
    }

    public static final class Tiers extends EventJS {
        /**
         * Ids accepted so far in this event. Used to reject a repeated id within one startup pass.
         */
        private final Set<String> ids = new HashSet<>();
        private final List<String> problems = new ArrayList<>();

        public void create(String id, long perType, int types, double idleDraw, boolean creative) {
            var row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("capacity", perType);
            row.addProperty("types", types);
            row.addProperty("idle", idleDraw);
            row.addProperty("creative", creative);
            try {
                var parsed = CellTier.decode(row);
                // Compared on the decoded id, so a second create("basic", ...) lands in the catch
                // below and registers nothing.
                if (ids.contains(parsed.id()))
                    throw new IllegalArgumentException("id: duplicate cell tier");
                var rows = new JsonArray();
                rows.add(row);
                StartupDefinitionSources.registerScriptRows("cell_tiers", rows);
                // Recorded only after registration returns, so a row that fails to register does
                // not reserve its id.
                ids.add(parsed.id());
            } catch (RuntimeException e) {
                var line = new int[1];
                var context = ScriptManager.getCurrentContext();
                // line is a one-element out array that the stack lookup fills. With no script
                // context the location falls back to startup_scripts, giving for example
                // "startup_scripts id=basic: <message>".
                var source = context == null ? null : Context.getSourcePositionFromStack(context, line);
                var problem = (source == null ? "startup_scripts" : source + "#" + line[0]) + " id=" + id + ": "
                        + e.getMessage();
                problems.add(problem);
                ScriptType.STARTUP.console.warn(problem);
            }
        }
    }
}
