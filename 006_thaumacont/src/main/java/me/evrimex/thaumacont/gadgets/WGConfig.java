/*
 * The gadgets' settings. SERVER (registered as the common config) switches metallurgic clusters and
 * transmutations, the research book's search limit and leather repair of traveller boots, and names
 * the ground that eldritch rings and hilltop stones may stand on. CLIENT holds the client's own
 * settings.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;

public final class WGConfig {
    public static final ForgeConfigSpec SERVER;
    public static final ForgeConfigSpec CLIENT;
    public static final ForgeConfigSpec.BooleanValue CLUSTERS;
    public static final ForgeConfigSpec.BooleanValue TRANSMUTATIONS;
    public static final ForgeConfigSpec.BooleanValue LIMIT_BOOK_SEARCH;
    public static final ForgeConfigSpec.BooleanValue BOOTS_REPAIR;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> RING_GROUND;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> HILLTOP_GROUND;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        CLUSTERS = builder.comment("Metallurgic clusters drop from ores and can be purified").define("clusters", true);
        TRANSMUTATIONS = builder.comment("Metal nuggets can be transmuted in the crucible").define("transmutations", true);
        LIMIT_BOOK_SEARCH = builder.comment("The research book's search lists only the open category").define("limitBookSearch", false);
        BOOTS_REPAIR = builder.comment("Traveller boots are repaired with leather").define("bootsRepair", true);
        RING_GROUND = builder.comment("Blocks eldritch rings may generate on").defineListAllowEmpty("eldritchRingGround",
                List.of("minecraft:grass_block", "minecraft:dirt", "minecraft:podzol", "minecraft:coarse_dirt"), o -> o instanceof String);
        HILLTOP_GROUND = builder.comment("Blocks hilltop stones may generate on").defineListAllowEmpty("hilltopGround",
                List.of("minecraft:grass_block", "minecraft:dirt", "minecraft:stone", "minecraft:snow_block"), o -> o instanceof String);
        SERVER = builder.build();
        CLIENT = new ForgeConfigSpec.Builder().build();
    }

    /** Whether the block is listed as ground for eldritch rings (ring) or for hilltop stones. */
    public static boolean allowedGround(Block block, boolean ring) {
        var key = ForgeRegistries.BLOCKS.getKey(block);
        return key != null && (ring ? RING_GROUND : HILLTOP_GROUND).get().contains(key.toString());
    }

    private WGConfig() {}
}
