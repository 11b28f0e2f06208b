/*
 * The tainted Mjolnir, found broken in dungeons: a heavy hammer with no lightning left in it.
 */
package me.evrimex.thaumacont.emt.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BrokenThorHammer extends ThorHammer {
    public BrokenThorHammer() {
        super(new Item.Properties().m_41503_(200), 8F);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }
}
