// Stand-in for GregTech CEu's ChemicalHelper: the item of a material in a form; called members only.
package com.gregtechceu.gtceu.api.data.chemical;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public final class ChemicalHelper {
    private ChemicalHelper() {}

    public static ItemStack get(TagPrefix prefix, Material material) { return get(prefix, material, 1); }

    /** The empty stack when the material has no item of that form. */
    public static ItemStack get(TagPrefix prefix, Material material, int count) {
        ItemLike item = prefix.item(material);
        return item == null || item.m_5456_() == Items.f_41852_ ? ItemStack.f_41583_ : new ItemStack(item, count);
    }
}
