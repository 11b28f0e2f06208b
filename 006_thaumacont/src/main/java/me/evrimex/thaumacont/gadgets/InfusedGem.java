/*
 * A cut gem infused with one primal aspect, made on the cutting table. The aspect and the cut
 * (0 pointed, 1 oval) sit in the stack's tag; the gem is tinted with its aspect's colour and takes
 * the gemstone enchantments.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.List;

import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class InfusedGem extends Item {
    public InfusedGem() { super(new Item.Properties().m_41487_(1)); }

    public static ItemStack create(String aspect, int cut) {
        ItemStack gem = new ItemStack(Content.INFUSED_GEM.get());
        gem.m_41784_().m_128359_("Aspect", aspect);
        gem.m_41784_().m_128405_("Cut", cut);
        return gem;
    }

    public static String aspect(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128461_("Aspect") : "";
    }

    public static float cut(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128451_("Cut") : 0;
    }

    public static int color(ItemStack stack) {
        return TCAspects.catalog().find(aspect(stack)).map(a -> a.color()).orElse(0xFFFFFF);
    }

    @Override
    public boolean m_8120_(ItemStack stack) { return true; }

    @Override
    public int m_6473_() { return 10; }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        if (!aspect(stack).isEmpty()) tooltip.add(Component.m_237113_(aspect(stack)));
    }
}
