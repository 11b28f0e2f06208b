// Stand-in for Minecraft's PotionUtils: the potion named in an item's tag; called members only.
package net.minecraft.world.item.alchemy;

import java.util.Map;

import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    /** getPotion: the stack's potion, or the empty one. */
    public static Potion m_43579_(ItemStack stack) {
        if (!stack.m_41782_()) return Potions.f_43598_;
        String id = stack.m_41783_().m_128461_("Potion");
        Potion potion = Potions.VANILLA.get(id.startsWith("minecraft:") ? id.substring(10) : id);
        return potion == null ? Potions.f_43598_ : potion;
    }

    /** setPotion: names the potion in the stack's tag. */
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        for (Map.Entry<String, Potion> e : Potions.VANILLA.entrySet()) {
            if (e.getValue() == potion) stack.m_41784_().m_128359_("Potion", "minecraft:" + e.getKey());
        }
        return stack;
    }
}
