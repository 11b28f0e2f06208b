// Stand-in for GregTech CEu's GTMaterials: GregTech's own materials that add-ons name; called members only.
package com.gregtechceu.gtceu.common.data;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import net.minecraft.resources.ResourceLocation;

public final class GTMaterials {
    /** No material: a smelting result of NULL means the ore's own material. */
    public static final Material NULL = new Material(new ResourceLocation("gtceu", "null")) { @Override public boolean isNull() { return true; } };
    /** The metals GregTech mines from ores. */
    public static final Material Iron = ore("iron"), Gold = ore("gold"), Copper = ore("copper");
    public static final Material Titanium = of("titanium"),
            Sulfur = of("sulfur"), Coal = of("coal"), Quartzite = of("quartzite"), Sapphire = of("sapphire"), Olivine = of("olivine"),
            CertusQuartz = of("certus_quartz"), Redstone = of("redstone"), SolderingAlloy = of("soldering_alloy"),
            Lubricant = of("lubricant"), Mercury = of("mercury"), Water = of("water"), Stone = of("stone");

    private GTMaterials() {}

    private static Material of(String name) { return new Material.Builder(new ResourceLocation("gtceu", name)).buildAndRegister(); }

    private static Material ore(String name) { return new Material.Builder(new ResourceLocation("gtceu", name)).ore().buildAndRegister(); }
}
