/*
 * The essentia tank upgrade: a backpack holding it stores up to 64 essentia of one aspect in the
 * upgrade's own tag ("Aspect", "Amount"), which pipes reach when the backpack is placed
 * (BackpackEssentiaMixin) and the tank tab shows.
 */
package me.evrimex.thaumacont.omniverse.compat.backpack;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeWrapperBase;

public class EssentiaTankUpgradeItem extends Item
{
    public static final int CAPACITY = 64;

    public EssentiaTankUpgradeItem()
    {
        super(new Item.Properties().m_41487_(1));
    }

    /** The tank of the storage's first essentia tank upgrade, or null without one. */
    public static Wrapper find(IStorageWrapper storage)
    {
        if (storage == null) return null;
        var upgrades = storage.getUpgradeHandler();
        for (int slot = 0; slot < upgrades.getSlots(); slot++)
            if (upgrades.getStackInSlot(slot).m_41720_() instanceof EssentiaTankUpgradeItem) return new Wrapper(storage, upgrades.getStackInSlot(slot));
        return null;
    }

    /** The tank kept in an installed upgrade stack. */
    public static class Wrapper extends UpgradeWrapperBase
    {
        public Wrapper(IStorageWrapper storage, ItemStack upgrade) { super(storage, upgrade); }

        public Aspect aspect() { return amount() > 0 ? TCAspects.catalog().find(upgrade.m_41784_().m_128461_("Aspect")).orElse(null) : null; }

        public int amount() { return upgrade.m_41784_().m_128451_("Amount"); }

        /** Room for the aspect: the free space when the tank is empty or holds it, else none. */
        public int capacity(Aspect offered) { return offered != null && (aspect() == null || offered.equals(aspect())) ? CAPACITY : 0; }

        public AspectAmounts contents() { return aspect() == null ? new AspectAmounts() : new AspectAmounts().add(aspect(), amount()); }

        public int insert(Aspect offered, int count, boolean simulate)
        {
            int moved = capacity(offered) == 0 ? 0 : Math.max(0, Math.min(count, CAPACITY - amount()));
            if (moved > 0 && !simulate) { upgrade.m_41784_().m_128359_("Aspect", offered.tag()); upgrade.m_41784_().m_128405_("Amount", amount() + moved); }
            return moved;
        }

        public int extract(Aspect wanted, int count, boolean simulate)
        {
            int moved = wanted == null || !wanted.equals(aspect()) ? 0 : Math.max(0, Math.min(count, amount()));
            if (moved > 0 && !simulate) upgrade.m_41784_().m_128405_("Amount", amount() - moved);
            return moved;
        }

        /** Marks the placed backpack changed, so its tank is saved and sent. */
        public static void changed(Level level, BlockPos pos)
        {
            BlockEntity entity = level == null ? null : level.m_7702_(pos);
            if (entity != null) entity.m_6596_();
        }
    }
}
