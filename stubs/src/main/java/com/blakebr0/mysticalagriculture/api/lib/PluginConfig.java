// Stand-in for Mystical Agriculture's PluginConfig: the settings a plugin gives, here the namespace of its crops; called members only.
package com.blakebr0.mysticalagriculture.api.lib;

public class PluginConfig {
    private String modId = "mysticalagriculture";

    public PluginConfig setModId(String modId) { this.modId = modId; return this; }

    public String getModId() { return modId; }
}
