/*
 * KubeJS plugin that registers the addon's event group and, through the base plugin's server-data
 * hook, has AddonEvents.generate write the script results into the data pack.
 */
package me.evrimex.thaumacont.forbidden.compat.kubejs;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingsEvent;

import me.evrimex.thaumacont.base.compat.kubejs.ThaumaContinuumKubeJSPlugin;

/**
 * KubeJS entry point for the Forbidden Magic addon.
 */
public class ForbiddenMagicKubeJSPlugin extends KubeJSPlugin {

    @Override
    public void registerEvents() {
        AddonEvents.register();
    }

    @Override
    public void registerBindings(BindingsEvent event) {
        ThaumaContinuumKubeJSPlugin.onServerData(event, AddonEvents::generate);
    }
}
