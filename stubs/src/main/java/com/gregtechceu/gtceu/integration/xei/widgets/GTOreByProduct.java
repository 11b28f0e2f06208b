// Stand-in for GregTech CEu's GTOreByProduct: the ore processing diagram of one material in recipe viewers; called members only.
package com.gregtechceu.gtceu.integration.xei.widgets;

import java.util.ArrayList;
import java.util.List;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.recipe.content.Content;
import com.gregtechceu.gtceu.integration.xei.entry.fluid.FluidEntryList;
import com.gregtechceu.gtceu.integration.xei.entry.item.ItemEntryList;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class GTOreByProduct {
    protected final List<ItemEntryList> itemInputs = new ArrayList<>();
    protected final NonNullList<ItemStack> itemOutputs = NonNullList.m_122779_();
    protected final List<FluidEntryList> fluidInputs = new ArrayList<>();
    private final Int2ObjectMap<Content> chances = new Int2ObjectOpenHashMap<>();
    private boolean hasChemBath;
    private final Material material;

    /**
     * Only the material is kept; lists stay empty, unlike GregTech CEu, which fills them from the
     * ore.
     */
    public GTOreByProduct(Material material) { this.material = material; }
}
