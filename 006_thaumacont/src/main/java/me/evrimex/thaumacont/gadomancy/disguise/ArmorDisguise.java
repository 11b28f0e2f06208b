/*
 * Armour that looks like other armour: a piece keeps the stack it is disguised as under
 * "disguise" and shows that instead; disguised as a potion of invisibility it shows nothing.
 */
package me.evrimex.thaumacont.gadomancy.disguise;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;

public final class ArmorDisguise {
    public static final String TAG = "disguise";

    public static boolean invisibility(ItemStack stack) {
        var potion = PotionUtils.m_43579_(stack);
        return potion == Potions.f_43605_ || potion == Potions.f_43606_;
    }

    /** Whether the armour may take the look of the disguise: armour of the same slot, or invisibility. */
    public static boolean valid(ItemStack armor, ItemStack disguise) {
        if (!(armor.m_41720_() instanceof ArmorItem piece)) return false;
        return invisibility(disguise) || disguise.m_41720_() instanceof ArmorItem other && other.m_40402_() == piece.m_40402_();
    }

    public static ItemStack apply(ItemStack armor, ItemStack disguise) {
        ItemStack result = armor.m_41777_();
        result.m_41784_().m_128365_(TAG, disguise.m_255036_(1).m_41739_(new CompoundTag()));
        return result;
    }

    /** What the armour shows. */
    public static ItemStack appearance(ItemStack armor) {
        if (!armor.m_41782_() || !armor.m_41783_().m_128441_(TAG)) return armor;
        ItemStack disguise = ItemStack.m_41712_(armor.m_41783_().m_128469_(TAG));
        return invisibility(disguise) ? ItemStack.f_41583_ : disguise;
    }

    private ArmorDisguise() {
    }
}
