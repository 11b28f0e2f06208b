/*
 * The universal ore cluster: one item for every ore that has no cluster of its own. The stack's
 * "Material" tag names the ore material and "Product" the item id that smelting it gives; the
 * tint (ClusterColors) and the legacy recipe mapping read the same two tags.
 */
package me.evrimex.thaumacont.omniverse.content;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import me.evrimex.thaumacont.omniverse.ThaumicOmniverse;

public class UniversalClusterItem extends Item
{
    public UniversalClusterItem()
    {
        super(new Item.Properties());
    }

    /** A cluster stack of material that smelts into product. */
    public static ItemStack of(String material, ItemStack product)
    {
        ItemStack stack = new ItemStack(ThaumicOmniverse.ORE_CLUSTER.get());
        stack.m_41784_().m_128359_("Material", material);
        stack.m_41784_().m_128359_("Product", ForgeRegistries.ITEMS.getKey(product.m_41720_()).toString());
        return stack;
    }

    /** "Cluster of" the material's name, for example "Cluster of Tin" for the material tin. */
    @Override
    public Component m_7626_(ItemStack stack)
    {
        String material = stack.m_41782_() ? stack.m_41783_().m_128461_("Material") : "";
        if (material.isEmpty()) return super.m_7626_(stack);
        return Component.m_237110_("item.thaumacont_omniverse.ore_cluster.of", material.substring(0, 1).toUpperCase() + material.substring(1).replace('_', ' '));
    }
}
