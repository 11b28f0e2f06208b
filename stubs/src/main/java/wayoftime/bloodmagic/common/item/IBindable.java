// Stand-in for Blood Magic's IBindable: an item that may be bound to its owner; called members only.
package wayoftime.bloodmagic.common.item;

import net.minecraft.world.item.ItemStack;
import wayoftime.bloodmagic.core.data.Binding;

public interface IBindable {
    default Binding getBinding(ItemStack stack) { return Binding.fromStack(stack); }
}
