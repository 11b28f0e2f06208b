// Stand-in for Mekanism Tools' BronzeMaterialDefaults: bronze's tool numbers; called members only.
package mekanism.tools.common.material.impl;

import mekanism.tools.common.material.BaseMekanismMaterial;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

public class BronzeMaterialDefaults extends BaseMekanismMaterial {
    @Override public String getRegistryPrefix() { return "bronze"; }
    @Override public int m_6609_() { return 375; }
    @Override public float m_6624_() { return 7; }
    @Override public int m_6604_() { return 2; }
    @Override public float m_6631_() { return 2; }
    @Override public int getCommonEnchantability() { return 10; }
    /**
     * Nothing repairs bronze tools in this stub; in Mekanism Tools, bronze ingots do.
     */
    @Override public Ingredient getCommonRepairMaterial() { return Ingredient.f_43901_; }
    @Override public TagKey<Block> getTag() { return BlockTags.f_144285_; }
    @Override public float getAxeDamage() { return 8; }
    @Override public float getPaxelAtkSpeed() { return -3.0F; }
}
