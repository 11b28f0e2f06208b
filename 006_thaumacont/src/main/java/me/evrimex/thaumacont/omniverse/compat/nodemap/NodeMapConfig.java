/*
 * Client settings of the aura node map, kept in thaumacont_omniverse-client.toml: whether scanned
 * nodes are shown on the map. The map's toggle button flips and saves it (NodeMapBridge).
 */
package me.evrimex.thaumacont.omniverse.compat.nodemap;

import net.minecraftforge.common.ForgeConfigSpec;

public final class NodeMapConfig
{
    public static final ForgeConfigSpec MIGRATING;
    public static final ForgeConfigSpec.BooleanValue SHOW;

    static
    {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("node_map");
        SHOW = builder.comment("Show scanned aura nodes as map markers").define("show", true);
        builder.pop();
        MIGRATING = builder.build();
    }

    private NodeMapConfig() {}
}
