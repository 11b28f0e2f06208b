/*
 * The magic hand: held in the off hand, it draws loose items within four blocks into the
 * player's inventory every half second, while the Create group is on.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;

public class MagicHand extends Item
{
    public MagicHand()
    {
        super(new Item.Properties().m_41487_(1));
    }

    public static void tick(TickEvent.PlayerTickEvent event)
    {
        var player = event.player;
        if (event.phase != TickEvent.Phase.END || player.m_9236_().f_46443_ || player.m_9236_().m_46467_() % 10 != 0
                || !(player.m_21120_(InteractionHand.OFF_HAND).m_41720_() instanceof MagicHand) || !RevivalFeatures.Group.CREATE.enabled()) return;
        for (ItemEntity item : player.m_9236_().m_45976_(ItemEntity.class, player.m_20191_().m_82400_(4.0)))
        {
            if (!item.m_6084_() || !player.m_150109_().m_36054_(item.m_32055_())) continue;
            if (item.m_32055_().m_41619_()) item.m_146870_();
        }
    }
}
