// Stand-in for GregTech CEu's PartAbility: what a multiblock part offers, such as energy output; called members only.
package com.gregtechceu.gtceu.api.machine.multiblock;

public record PartAbility(String name) {
    public static final PartAbility OUTPUT_ENERGY = new PartAbility("output_energy");
}
