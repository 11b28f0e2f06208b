// Stand-in for FML's ConfigTracker: every registered ModConfig, by type.
package net.minecraftforge.fml.config;

import java.util.*;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private final EnumMap<ModConfig.Type, Set<ModConfig>> configSets = new EnumMap<>(ModConfig.Type.class);

    private ConfigTracker() {
        for (ModConfig.Type t : ModConfig.Type.values()) configSets.put(t, Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    /**
     * Unlike FML's tracker, this stub does not reject a second config with the same file name.
     */
    void trackConfig(ModConfig config) { configSets.get(config.getType()).add(config); }

    public Map<ModConfig.Type, Set<ModConfig>> configSets() { return configSets; }
}
