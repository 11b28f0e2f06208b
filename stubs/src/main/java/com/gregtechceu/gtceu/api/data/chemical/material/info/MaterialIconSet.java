// Stand-in for GregTech CEu's MaterialIconSet: the look of a material's items; called members only.
package com.gregtechceu.gtceu.api.data.chemical.material.info;

public record MaterialIconSet(String name) {
    public static final MaterialIconSet METALLIC = new MaterialIconSet("metallic");
    public static final MaterialIconSet GEM_HORIZONTAL = new MaterialIconSet("gem_horizontal");
    public static final MaterialIconSet QUARTZ = new MaterialIconSet("quartz");
}
