/*
 * The mod's default server config: the nano and quantum traveller boots' speed and jump, whether
 * the electric gear may be enchanted, and the EU that one unit of each aspect's essentia yields in
 * the essentia generators (listed as aspect=EU; an aspect not listed yields the default).
 */
package me.evrimex.thaumacont.emt.energy;

import java.util.List;

import me.evrimex.thaumacont.base.aspect.Aspect;

import net.minecraftforge.common.ForgeConfigSpec;

public final class EmtEnergyConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.DoubleValue NANO_SPEED;
    public static final ForgeConfigSpec.DoubleValue QUANTUM_SPEED;
    public static final ForgeConfigSpec.DoubleValue NANO_JUMP;
    public static final ForgeConfigSpec.DoubleValue QUANTUM_JUMP;
    public static final ForgeConfigSpec.BooleanValue ENCHANTING;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> OUTPUTS;
    public static final ForgeConfigSpec.IntValue DEFAULT_OUTPUT;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        NANO_SPEED = builder.comment("Nano traveller boots speed").defineInRange("nano_boots_speed", 0.08D, 0D, 1D);
        QUANTUM_SPEED = builder.comment("Quantum traveller boots speed").defineInRange("quantum_boots_speed", 0.1D, 0D, 1D);
        NANO_JUMP = builder.comment("Nano traveller boots jump boost").defineInRange("nano_boots_jump", 0.4D, 0D, 2D);
        QUANTUM_JUMP = builder.comment("Quantum traveller boots jump boost").defineInRange("quantum_boots_jump", 0.5D, 0D, 2D);
        ENCHANTING = builder.comment("Whether the electric tools and armour may be enchanted").define("enchanting", false);
        OUTPUTS = builder.comment("EU per unit of essentia in the essentia generators, as aspect=EU")
                .defineListAllowEmpty("essentia_outputs", List.of("potentia=600", "ignis=450", "auram=1500", "arbor=300", "aer=300"),
                        entry -> entry instanceof String text && text.matches("[a-z_]+=\\d+"));
        DEFAULT_OUTPUT = builder.comment("EU per unit of an aspect's essentia not listed above").defineInRange("default_essentia_output", 150, 0, Integer.MAX_VALUE);
        SPEC = builder.build();
    }

    /** The EU that one unit of the aspect's essentia yields. */
    public static int essentiaOutput(Aspect aspect) {
        for (String entry : OUTPUTS.get()) {
            String[] parts = entry.split("=");
            if (parts[0].equals(aspect.tag())) return Integer.parseInt(parts[1]);
        }
        return DEFAULT_OUTPUT.get();
    }

    private EmtEnergyConfig() {}
}
