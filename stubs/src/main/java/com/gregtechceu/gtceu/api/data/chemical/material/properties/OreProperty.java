// Stand-in for GregTech CEu's OreProperty: how a material's ore processes; called members only.
package com.gregtechceu.gtceu.api.data.chemical.material.properties;

import java.util.ArrayList;
import java.util.List;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.common.data.GTMaterials;

public class OreProperty {
    private final List<Material> byproducts = new ArrayList<>();

    public List<Material> byproducts() { return byproducts; }

    /** The material the ore smelts straight into; NULL for the ore's own material. */
    public Material getDirectSmeltResult() { return GTMaterials.NULL; }

    public int getOreMultiplier() { return 1; }
}
