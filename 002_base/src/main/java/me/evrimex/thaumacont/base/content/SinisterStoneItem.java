/*
 * The sinister lodestone: it points to dark aura nodes. A stone that has found one stays lit
 * (legacy metadata 1, kept under "Active"); otherwise it lights only while the holder looks
 * toward a dark node it has seen (SinisterStoneView).
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

public class SinisterStoneItem extends Item {
    public SinisterStoneItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
    }

    public static int legacyMetadata(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128471_("Active") ? 1 : 0;
    }
}
