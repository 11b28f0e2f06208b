/*
 * The soul core: a single item that binds to the first player who uses it. The binding is kept
 * in the stack's "Owner" and "OwnerName" tags and shown in the tooltip; the soul_core_binding
 * recipe (CollaborationRecipes) takes a lone core back to unbound.
 */
package me.evrimex.thaumacont.omniverse.content;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class SoulCoreItem extends Item
{
    public SoulCoreItem()
    {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE));
    }

    /** The name of the bound player, or empty while the core is unbound. */
    public static String owner(ItemStack stack)
    {
        return stack.m_41782_() ? stack.m_41783_().m_128461_("OwnerName") : "";
    }

    /** Binds an unbound core to the player using it; a bound core keeps its owner. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
    {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && owner(stack).isEmpty())
        {
            stack.m_41784_().m_128362_("Owner", player.m_20148_());
            stack.m_41784_().m_128359_("OwnerName", player.m_36316_().getName());
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag)
    {
        if (!owner(stack).isEmpty()) lines.add(Component.m_237113_(owner(stack)));
    }
}
