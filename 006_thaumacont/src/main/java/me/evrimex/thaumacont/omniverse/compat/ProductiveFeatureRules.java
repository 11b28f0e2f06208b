/*
 * Decides whether incubation or breeding must be blocked because it involves one of this mod's
 * Productive Bees types while the PRODUCTIVE_BEES group is off. Both inventory checks return false
 * at once while the group is enabled, then inspect specific slots through disabled.
 */
package me.evrimex.thaumacont.omniverse.compat;

import cy.jdkdigital.productivebees.common.item.BeeCage;
import cy.jdkdigital.productivebees.common.item.Gene;
import cy.jdkdigital.productivebees.common.item.HoneyTreat;
import cy.jdkdigital.productivebees.common.recipe.BeeBreedingRecipe;
import cy.jdkdigital.productivebees.compat.jei.ingredients.BeeIngredient;

import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

/** Productive Bees 自定义蜂类的运行时闸门；其他命名空间的蜂类不在此处拦截。 */
public final class ProductiveFeatureRules {
    private ProductiveFeatureRules() {}
    /** 判断一个完整蜂类型 ID 是否属于本模组命名空间且当前被禁用。 */
    public static boolean disabled(String beeType) {
        // Null is never disabled; the prefix includes the colon, so only IDs in exactly the
        // thaumacont_omniverse namespace can match.
        return beeType != null && beeType.startsWith("thaumacont_omniverse:")
            && !RevivalFeatures.Group.PRODUCTIVE_BEES.enabled();
    }
    /** 孵化器中的蜂笼与蜂蜜零食基因均由此检查。 */
    public static boolean incubationDisabled(IItemHandler inventory) {
        if (RevivalFeatures.Group.PRODUCTIVE_BEES.enabled()) return false;
        if (disabled(BeeCage.getBeeType(inventory.getStackInSlot(0)))) return true;
        for (Tag gene : HoneyTreat.getGenes(inventory.getStackInSlot(1))) {
            // Gene tags that are not compound tags are skipped; one disabled gene is enough to
            // block.
            if (gene instanceof CompoundTag data && disabled(Gene.getAttributeName(ItemStack.m_41712_(data)))) return true;
        }
        return false;
    }
    /** 亲本或配方产出为禁用的自定义蜂时均不得繁殖。 */
    public static boolean breedingDisabled(IItemHandler inventory, BeeBreedingRecipe recipe) {
        if (RevivalFeatures.Group.PRODUCTIVE_BEES.enabled()) return false;
        // Parents are read from slots 1 and 2, unlike incubation's cage in slot 0 and treat in
        // slot 1.
        if (disabled(BeeCage.getBeeType(inventory.getStackInSlot(1)))
            || disabled(BeeCage.getBeeType(inventory.getStackInSlot(2)))) return true;
        // A null recipe or empty offspring leaves only the parents to decide; the offspring is
        // cast to BeeIngredient, so any other type would throw ClassCastException.
        return recipe != null && recipe.offspring != null && recipe.offspring.get() != null
            && disabled(((BeeIngredient) recipe.offspring.get()).getBeeType().toString());
    }
}
