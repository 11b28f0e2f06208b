/*
 * A sample of a creature's blood, taken with a syringe; "Entity" names the creature.
 */
package me.evrimex.thaumacont.horizons.blood;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class BloodSampleItem extends Item {
    public BloodSampleItem() {
        super(new Properties().m_41487_(1));
    }

    /** The creature a blood item came from, or "". */
    public static String entity(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128461_("Entity") : "";
    }

    public static ItemStack of(net.minecraft.world.item.Item item, String entity) {
        ItemStack stack = new ItemStack(item);
        stack.m_41784_().m_128359_("Entity", entity);
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        if (!entity(stack).isEmpty()) lines.add(Component.m_237113_(entity(stack)));
    }
}
