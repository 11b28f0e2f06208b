/*
 * Technomancy's common config: the energy each machine pays for one operation.
 */
package me.evrimex.thaumacont.technomancy;

import net.minecraftforge.common.ForgeConfigSpec;

public final class TechConfig {
    /**
     * The push opens an "energy" section that every value below falls under, and the pop at SPEC
     * closes it again before the spec is built.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder().push("energy");
    /**
     * The 0 to 40000 range matches the 40000 energy capacity MachineKind gives its powered kinds,
     * so no single cost can be set higher than a full machine stores.
     */
    public static final ForgeConfigSpec.IntValue FUSOR = BUILDER.comment("Energy per fused essentia point").defineInRange("fusor", 1000, 0, 40000);
    public static final ForgeConfigSpec.IntValue CONDENSER = BUILDER.comment("Energy per condensed potentia").defineInRange("condenser", 500, 0, 40000);
    public static final ForgeConfigSpec.IntValue BIOME = BUILDER.comment("Energy per transmuted column").defineInRange("biome", 5000, 0, 40000);
    public static final ForgeConfigSpec.IntValue BELLOWS = BUILDER.comment("Energy per second of furnace heat").defineInRange("bellows", 200, 0, 40000);
    public static final ForgeConfigSpec.IntValue CONSUMER = BUILDER.comment("Energy per consumed block").defineInRange("consumer", 800, 0, 40000);
    public static final ForgeConfigSpec.IntValue FABRICATOR = BUILDER.comment("Energy per unit of blood or mana made").defineInRange("fabricator", 100, 0, 40000);
    /**
     * NodeFabrication charges this on every running tick, so at the default 400 one node costs 200
     * × 400 = 80000, or 40000 when boosted.
     */
    public static final ForgeConfigSpec.IntValue NODE = BUILDER.comment("Energy per tick of node fabrication").defineInRange("node", 400, 0, 40000);
    /**
     * This has to be declared after every defineInRange, because static fields initialise in
     * textual order. Technomancy registers the spec as COMMON.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.pop().build();

    private TechConfig() {
    }
}
