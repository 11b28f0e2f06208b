/*
 * The wand charger's block entity: an IC2 energy sink holding one wand. Each tick it pays EU from
 * its buffer for vis, one centivis of each primal the wand lacks for the configured EU a centivis,
 * up to ten centivis of each a tick.
 */
package me.evrimex.thaumacont.emt.energy;

import ic2.api.energy.IEnergySink;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The charger takes EU from IC2 at sink tier 3 into a 100000 EU buffer. Each tick it turns that EU
 * into vis in its single wand slot.
 */
public class WandChargerEntity extends BlockEntity implements Container, IEnergySink {
    public final EuBuffer energy = new EuBuffer(100_000D);
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(1, ItemStack.f_41583_);

    public WandChargerEntity(BlockPos pos, BlockState state) {
        super(ElectroMagicTools.WAND_CHARGER_BE.get(), pos, state);
    }

    public void tick() {
        ItemStack wand = items.get(0);
        // With no casting wand nothing is spent, but injectEnergy keeps filling the buffer.
        if (!(wand.m_41720_() instanceof CastingWandItem casting)) return;
        int price = EmtFocusConfig.EU_PER_CENTIVIS.get();
        boolean changed = false;
        for (Aspect primal : TCAspects.catalog().primals()) {
            // The wanted amount is the smaller of what the wand would take (simulated, at most 10)
            // and what the buffer can pay, rounded down. With a price of 50 and 130 EU stored it
            // is 2, costing 100 EU and leaving 30.
            int wanted = Math.min(casting.receiveVis(wand, primal, 10, true), (int) (energy.getEnergyStored() / price));
            // The EU is taken before the vis is given for real. The primals are served in catalog
            // order, so a low buffer goes to the earlier ones first.
            if (wanted > 0 && energy.use(wanted * (double) price)) {
                casting.receiveVis(wand, primal, wanted, false);
                changed = true;
            }
        }
        // The entity is marked changed only when vis actually moved.
        if (changed) m_6596_();
    }

    /**
     * Demand is the free room, so IC2 is never asked for more than fits.
     */
    @Override public double getDemandedEnergy() { return energy.room(); }
    @Override public int getSinkTier() { return 3; }
    /**
     * Whatever addEnergy could not store is handed back. The voltage is not checked here, and the
     * entity is marked changed even when nothing was taken.
     */
    @Override public double injectEnergy(Direction from, double amount, double voltage) { double left = energy.addEnergy(amount); m_6596_(); return left; }

    @Override public int m_6643_() { return 1; }
    @Override public boolean m_7983_() { return items.get(0).m_41619_(); }
    @Override public ItemStack m_8020_(int slot) { return items.get(slot); }
    @Override public ItemStack m_7407_(int slot, int amount) { ItemStack s = ContainerHelper.m_18969_(items, slot, amount); m_6596_(); return s; }
    @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }
    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); m_6596_(); }
    /**
     * Any index accepts only casting wands. The menu slot asks with index 0.
     */
    @Override public boolean m_7013_(int slot, ItemStack stack) { return stack.m_41720_() instanceof CastingWandItem; }
    @Override public boolean m_6542_(Player player) { return Container.m_271806_(this, player); }
    @Override public void m_6211_() { items.set(0, ItemStack.f_41583_); }

    /**
     * The slot is cleared before reading, so a tag without an item leaves the charger empty.
     */
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); energy.load(tag); items.set(0, ItemStack.f_41583_); ContainerHelper.m_18980_(tag, items); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); energy.save(tag); ContainerHelper.m_18973_(tag, items); }
}
