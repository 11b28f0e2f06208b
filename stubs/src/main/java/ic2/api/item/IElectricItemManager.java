// Stand-in for IndustrialCraft 2's IElectricItemManager: charges and discharges electric items; called members only.
package ic2.api.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IElectricItemManager {
    /** Puts up to amount EU into the stack at the given tier; gives what was (or, simulated, would be) taken in. */
    double charge(ItemStack stack, double amount, int tier, boolean ignoreTransferLimit, boolean simulate);

    /** Takes up to amount EU out of the stack; externally asks for a battery's consent. Gives what came out. */
    double discharge(ItemStack stack, double amount, int tier, boolean ignoreTransferLimit, boolean externally, boolean simulate);

    double getCharge(ItemStack stack);

    /** Spends amount EU from the stack when it holds that much; false, and nothing spent, otherwise. */
    boolean use(ItemStack stack, double amount, LivingEntity entity);

    String getToolTip(ItemStack stack);
}
