/*
 * Hooks this addon into KubeJS by registering the addon event group and running
 * AddonEvents.generate whenever the base plugin supplies server data.
 */
package me.evrimex.thaumacont.bases.compat.kubejs;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingsEvent;

import me.evrimex.thaumacont.base.compat.kubejs.ThaumaContinuumKubeJSPlugin;

public class ThaumicBasesKubeJSPlugin extends KubeJSPlugin {
    @Override
    public void registerEvents() {
        AddonEvents.register();
    }

    @Override
    public void registerBindings(BindingsEvent event) {
        ThaumaContinuumKubeJSPlugin.onServerData(event, AddonEvents::generate);
    }
}
