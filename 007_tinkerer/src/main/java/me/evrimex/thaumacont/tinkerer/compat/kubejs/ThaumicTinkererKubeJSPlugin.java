/*
 * KubeJS plugin that registers the addon's event group when events are registered. When bindings
 * are registered, it passes AddonEvents.generate to the base plugin's onServerData helper.
 */
package me.evrimex.thaumacont.tinkerer.compat.kubejs;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingsEvent;

import me.evrimex.thaumacont.base.compat.kubejs.ThaumaContinuumKubeJSPlugin;

public class ThaumicTinkererKubeJSPlugin extends KubeJSPlugin {

    @Override
    public void registerEvents() {
        AddonEvents.register();
    }

    @Override
    public void registerBindings(BindingsEvent event) {
        ThaumaContinuumKubeJSPlugin.onServerData(event, AddonEvents::generate);
    }
}
