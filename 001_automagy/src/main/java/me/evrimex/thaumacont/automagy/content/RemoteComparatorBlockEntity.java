/*
 * The remote comparator's state. It keeps one stored item; used with an item it stores a copy of
 * one, used empty-handed it clears it. Each second it counts that item in the container behind it
 * (against FACING) and gives a signal from 1 for one item to 15 for a full stack or more; with no
 * stored item it gives the container's fill as a comparator reads it.
 */
package me.evrimex.thaumacont.automagy.content;

import me.evrimex.thaumacont.automagy.api.RemoteComparatorHost;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public final class RemoteComparatorBlockEntity extends InventoryBlockEntity implements RemoteComparatorHost {
    private int signal;

    public RemoteComparatorBlockEntity(BlockPos pos, BlockState state) {
        super(Content.REMOTE_COMPARATOR_TILE.get(), pos, state, 1);
    }

    public ItemStack stored(int slot) {
        return m_8020_(slot);
    }

    public int signal() {
        return signal;
    }

    public boolean visuallyPowered() {
        return signal > 0;
    }

    @Override
    public boolean hasComparatorSignal() {
        return signal > 0;
    }

    @Override
    protected InteractionResult use(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        items.set(0, held.m_41619_() ? ItemStack.f_41583_ : held.m_255036_(1));
        sync();
        return InteractionResult.m_19078_(player.m_9236_().f_46443_);
    }

    @Override
    protected void tick() {
        if (ticks % 20 != 0) return;
        BlockPos watched = f_58858_.m_121945_(m_58900_().m_61143_(RemoteComparatorBlock.FACING).m_122424_());
        int next = 0;
        if (f_58857_.m_7702_(watched) instanceof Container container) {
            ItemStack wanted = stored(0);
            if (wanted.m_41619_()) {
                float fill = 0F;
                boolean any = false;
                for (int slot = 0; slot < container.m_6643_(); slot++) {
                    ItemStack here = container.m_8020_(slot);
                    if (here.m_41619_()) continue;
                    fill += here.m_41613_() / (float) Math.min(container.m_6893_(), here.m_41741_());
                    any = true;
                }
                next = any ? 1 + (int) (fill / container.m_6643_() * 14F) : 0;
            } else {
                int count = 0;
                for (int slot = 0; slot < container.m_6643_(); slot++)
                    if (ItemStack.m_150942_(container.m_8020_(slot), wanted)) count += container.m_8020_(slot).m_41613_();
                next = count == 0 ? 0 : Math.min(15, 1 + 14 * count / Math.max(1, wanted.m_41741_()));
            }
        }
        if (next != signal) {
            signal = next;
            sync();
            f_58857_.m_46672_(f_58858_, m_58900_().m_60734_());
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Signal", signal);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        signal = tag.m_128451_("Signal");
    }
}
