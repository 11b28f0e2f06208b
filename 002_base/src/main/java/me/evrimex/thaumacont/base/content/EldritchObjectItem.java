/*
 * Relics of the eldritch: the eldritch eye and the runed tablet, rare curios with their lore
 * shown in the tooltip.
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class EldritchObjectItem extends Item {
    private final boolean tablet;

    public EldritchObjectItem(boolean tablet) {
        super(new Item.Properties().m_41487_(tablet ? 1 : 16).m_41497_(tablet ? Rarity.EPIC : Rarity.RARE));
        this.tablet = tablet;
    }

    public boolean tablet() {
        return tablet;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("item.ItemEldritchObject.text." + (tablet ? 2 : 0)));
    }
}
