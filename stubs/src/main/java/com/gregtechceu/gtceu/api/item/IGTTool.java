// Stand-in for GregTech CEu's IGTTool: a GregTech tool item of a material; called members only.
package com.gregtechceu.gtceu.api.item;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;

public interface IGTTool {
    Material getMaterial();
}
