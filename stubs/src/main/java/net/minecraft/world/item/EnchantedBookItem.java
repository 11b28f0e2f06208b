// Stand-in for Minecraft's EnchantedBookItem: the book that stores enchantments; called members only.
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Properties properties) { super(properties); }
    /** An enchanted book storing the one enchantment at its level. */
    public static ItemStack m_41161_(EnchantmentInstance instance) {
        ItemStack book = new ItemStack(Items.f_42690_);
        EnchantmentHelper.m_44865_(Map.of(instance.f_44947_, instance.f_44948_), book);
        return book;
    }
}
