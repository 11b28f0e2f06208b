// Stand-in for Touhou Little Maid's InteractMaidEvent: a player uses an item on a maid; cancelling stops the maid's own handling; called members only.
package com.github.tartaricacid.touhoulittlemaid.api.event;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class InteractMaidEvent extends Event {
    private final Player player;
    private final EntityMaid maid;
    private final ItemStack stack;

    public InteractMaidEvent(Player player, EntityMaid maid, ItemStack stack) { this.player = player; this.maid = maid; this.stack = stack; }

    public Player getPlayer() { return player; }
    public EntityMaid getMaid() { return maid; }
    public ItemStack getStack() { return stack; }
    public Level getWorld() { return maid.m_9236_(); }
}
