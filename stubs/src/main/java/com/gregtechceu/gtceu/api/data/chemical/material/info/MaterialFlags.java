// Stand-in for GregTech CEu's MaterialFlags: the flags of what a material generates; called members only.
package com.gregtechceu.gtceu.api.data.chemical.material.info;

/**
 * Only names here; the library's flags also carry the properties and flags they require.
 */
public record MaterialFlags(String name) {
    public static final MaterialFlags GENERATE_PLATE = new MaterialFlags("generate_plate");
    public static final MaterialFlags GENERATE_ROD = new MaterialFlags("generate_rod");
    public static final MaterialFlags GENERATE_BOLT_SCREW = new MaterialFlags("generate_bolt_screw");
    public static final MaterialFlags GENERATE_FRAME = new MaterialFlags("generate_frame");
    public static final MaterialFlags GENERATE_GEAR = new MaterialFlags("generate_gear");
    public static final MaterialFlags GENERATE_LONG_ROD = new MaterialFlags("generate_long_rod");
    public static final MaterialFlags GENERATE_LENS = new MaterialFlags("generate_lens");
    public static final MaterialFlags DISABLE_DECOMPOSITION = new MaterialFlags("disable_decomposition");
}
