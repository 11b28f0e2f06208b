/*
 * Meant for try-with-resources, so a test can edit server config values and have them undone. The
 * constructor finds the tracked SERVER config whose spec is TCConfig.SERVER_SPEC, keeps its data,
 * and installs a copy; close puts the kept data back.
 */
package me.evrimex.thaumacont.gadomancy.test;

import com.electronwill.nightconfig.core.CommentedConfig;

import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

/** Swaps the server config for an in-memory copy until closed, then restores the original. */
public class TemporaryCoreConfig implements AutoCloseable {
  protected final CommentedConfig original;
  public TemporaryCoreConfig() {
    // orElseThrow fails construction if no tracked server config uses this spec.
    var config = ConfigTracker.INSTANCE.configSets().get(ModConfig.Type.SERVER).stream()
        .filter(c -> c.getSpec() == TCConfig.SERVER_SPEC).findFirst().orElseThrow();
    original = config.getConfigData();
    // The copy takes the test's edits and leaves the original untouched.
    TCConfig.SERVER_SPEC.setConfig(CommentedConfig.copy(original));
  }
  @Override public void close() { TCConfig.SERVER_SPEC.setConfig(original); }
}
