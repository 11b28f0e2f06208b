// Stand-in for IndustrialCraft 2's electric item manager: the EU ledger under "charge" in the stack's tag, bounded by
// the item's capacity, tier and transfer limit.
package ic2.core.item;

import ic2.api.item.IElectricItem;
import ic2.api.item.IElectricItemManager;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ElectricItemManager implements IElectricItemManager {
    @Override
    public double charge(ItemStack stack, double amount, int tier, boolean ignoreTransferLimit, boolean simulate) {
        if (!(stack.m_41720_() instanceof IElectricItem item) || amount <= 0 || tier < item.getTier(stack) || stack.m_41613_() != 1) return 0;
        double room = item.getMaxCharge(stack) - getCharge(stack);
        double moved = Math.max(0, Math.min(amount, ignoreTransferLimit ? room : Math.min(room, item.getTransferLimit(stack))));
        if (!simulate && moved > 0) stack.m_41784_().m_128347_("charge", getCharge(stack) + moved);
        return moved;
    }

    @Override
    public double discharge(ItemStack stack, double amount, int tier, boolean ignoreTransferLimit, boolean externally, boolean simulate) {
        if (!(stack.m_41720_() instanceof IElectricItem item) || amount <= 0 || tier < item.getTier(stack) || stack.m_41613_() != 1) return 0;
        if (externally && !item.canProvideEnergy(stack)) return 0;
        double moved = Math.min(amount, getCharge(stack));
        if (!ignoreTransferLimit) moved = Math.min(moved, item.getTransferLimit(stack));
        if (!simulate && moved > 0) stack.m_41784_().m_128347_("charge", getCharge(stack) - moved);
        return moved;
    }

    @Override
    public double getCharge(ItemStack stack) {
        return stack.m_41720_() instanceof IElectricItem && stack.m_41782_() ? stack.m_41783_().m_128459_("charge") : 0;
    }

    /**
     * The entity is ignored in this stub, so no charge is first drawn from the entity's worn
     * electric gear, unlike IndustrialCraft 2's manager, which does that before spending.
     */
    @Override
    public boolean use(ItemStack stack, double amount, LivingEntity entity) {
        if (getCharge(stack) < amount) return false;
        discharge(stack, amount, Integer.MAX_VALUE, true, false, false);
        return true;
    }

    @Override
    public String getToolTip(ItemStack stack) {
        if (!(stack.m_41720_() instanceof IElectricItem item)) return null;
        return (long) getCharge(stack) + "/" + (long) item.getMaxCharge(stack) + " EU";
    }
}
