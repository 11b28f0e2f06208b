/*
 * A bottle of taint: thrown, it shatters as a TaintBottleEntity and taints what it hits. The
 * research table takes it in the scribing tools slot (ScribingToolsItem.accepts), though it holds
 * no ink.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class TaintBottleItem extends Item {
    public TaintBottleItem() {
        super(new Item.Properties().m_41487_(8));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            TaintBottleEntity bottle = new TaintBottleEntity(level, player);
            bottle.m_37251_(player, player.m_146909_(), player.m_146908_(), -20.0F, 0.5F, 1.0F);
            level.m_7967_(bottle);
        }
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
