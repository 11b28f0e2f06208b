/*
 * Stores mana in a "Mana" int tag on the stack, clamped to 0..CAPACITY. It shows that mana as ink
 * to the scribing API and as a mana item to Botania. All reads and writes go through mana and
 * setMana, so the stack's NBT is the only state. Ink and mana transfers are disabled while the
 * BOTANIA group is off, but the stored value is kept.
 */
package me.evrimex.thaumacont.futures.compat;

import me.evrimex.thaumacont.base.api.IScribeTools;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

import vazkii.botania.api.BotaniaForgeCapabilities;
import vazkii.botania.api.mana.ManaItem;

// Scribing tools whose ink is stored as Botania mana, 50 mana per ink.
public final class ManaInkwellItem extends Item implements IScribeTools
{
    /**
     * This is 150 ink at 50 mana each, which matches the 150 cap in setInk.
     */
    public static final int CAPACITY = 7_500;

    public ManaInkwellItem()
    {
        super(new Properties().m_41487_(1));
    }

    public static int mana(ItemStack stack)
    {
        // A stack with no tag reads as 0. Stored values outside the range are clamped when read.
        return stack.m_41782_() ? Math.max(0, Math.min(CAPACITY, stack.m_41783_().m_128451_("Mana"))) : 0;
    }

    private static void setMana(ItemStack stack, long amount)
    {
        // The value is clamped as a long before the cast, so large sums from addMana or setInk
        // cannot overflow the int.
        stack.m_41784_().m_128405_("Mana", (int) Math.max(0, Math.min(CAPACITY, amount)));
    }

    @Override
    public int getInk(ItemStack stack)
    {
        return FutureFeatures.Group.BOTANIA.enabled() ? mana(stack) / 50 : 0;
    }

    @Override
    public void setInk(ItemStack stack, int ink)
    {
        if (!FutureFeatures.Group.BOTANIA.enabled())
            return;
        // Only the whole-ink part of the mana changes, and the ink is clamped to 0..150. For
        // example, with 1,020 mana (20 ink), setInk(15) gives 1,020 + 750 - 1,000 = 770. That is
        // 15 ink, and the 20 leftover mana is kept.
        setMana(stack, mana(stack) + (long) Math.max(0, Math.min(150, ink)) * 50 - getInk(stack) * 50L);
    }

    @Override
    public boolean m_142522_(ItemStack stack)
    {
        // True whenever the stored mana is below capacity.
        return mana(stack) < CAPACITY;
    }

    @Override
    public int m_142158_(ItemStack stack)
    {
        // Scales the mana to 0..13 and rounds. For example, 3,750 mana gives 6.5, which rounds to
        // 7.
        return Math.round(13 * (float) mana(stack) / CAPACITY);
    }

    @Override
    public int m_142159_(ItemStack stack)
    {
        return 0x36C8E8;
    }

    @Override
    public int getEntityLifespan(ItemStack stack, Level level)
    {
        // A dropped inkwell has the largest possible lifespan.
        return Integer.MAX_VALUE;
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt)
    {
        // The capability reads and writes the stack directly, so there is no copy to keep in sync.
        // addMana goes through the same clamp, so a negative amount drains mana but never below 0.
        // Only pools can fill the inkwell, and it never exports mana.
        var capability = LazyOptional.of(() -> new ManaItem()
        {
            @Override
            public int getMana()
            {
                return mana(stack);
            }

            @Override
            public int getMaxMana()
            {
                return CAPACITY;
            }

            @Override
            public void addMana(int amount)
            {
                if (FutureFeatures.Group.BOTANIA.enabled())
                    setMana(stack, mana(stack) + (long) amount);
            }

            @Override
            public boolean canReceiveManaFromPool(BlockEntity pool)
            {
                return FutureFeatures.Group.BOTANIA.enabled();
            }

            @Override
            public boolean canReceiveManaFromItem(ItemStack other)
            {
                return false;
            }

            @Override
            public boolean canExportManaToPool(BlockEntity pool)
            {
                return false;
            }

            @Override
            public boolean canExportManaToItem(ItemStack other)
            {
                return false;
            }

            @Override
            public boolean isNoExport()
            {
                return true;
            }
        });

        return new ICapabilityProvider()
        {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side)
            {
                // Only Botania's mana item capability is exposed, on every side.
                return cap == BotaniaForgeCapabilities.MANA_ITEM ? capability.cast() : LazyOptional.empty();
            }
        };
    }
}
