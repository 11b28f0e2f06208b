/*
 * The inspiratron: each stored soul turns one glass bottle from its first slot into a bottle of
 * enchanting in its second.
 */
package me.evrimex.thaumacont.horizons.soul;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public final class InspiratronEntity extends SoulDeviceEntity {
    public InspiratronEntity(BlockPos pos, BlockState state) {
        super(Horizons.INSPIRATRON_ENTITY.get(), pos, state, 2);
    }

    @Override
    protected void work() {
        ItemStack input = items.m_8020_(0);
        ItemStack output = items.m_8020_(1);
        if (souls <= 0 || !input.m_150930_(Items.f_42590_)) return;
        if (!output.m_41619_() && (!output.m_150930_(Items.f_42612_) || output.m_41613_() >= output.m_41741_())) return;
        input.m_41774_(1);
        if (output.m_41619_()) items.m_6836_(1, new ItemStack(Items.f_42612_));
        else output.m_41769_(1);
        souls--;
        m_6596_();
    }
}
