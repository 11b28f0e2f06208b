/*
 * The soulforge: it pours its stored souls, one at a time, into a mirror amulet in its slot, which
 * spends them to carry its wearer back to a soul beacon.
 */
package me.evrimex.thaumacont.horizons.soul;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public final class SoulforgeEntity extends SoulDeviceEntity {
    public SoulforgeEntity(BlockPos pos, BlockState state) {
        super(Horizons.SOULFORGE_ENTITY.get(), pos, state, 1);
    }

    @Override
    protected void work() {
        ItemStack amulet = items.m_8020_(0);
        if (souls <= 0 || !amulet.m_150930_(Horizons.MIRROR_AMULET.get()) || MirrorAmuletItem.souls(amulet) >= MirrorAmuletItem.CAPACITY) return;
        MirrorAmuletItem.charge(amulet, 1);
        souls--;
        m_6596_();
    }
}
