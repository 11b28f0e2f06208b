// Stand-in for Blood Magic's BindableHelper: writes a binding onto a stack; called members only.
package wayoftime.bloodmagic.util.helper;

import net.minecraft.world.item.ItemStack;
import wayoftime.bloodmagic.core.data.Binding;

public final class BindableHelper {
    private BindableHelper() {}

    public static void applyBinding(ItemStack stack, Binding binding) {
        stack.m_41784_().m_128365_("binding", binding.serializeNBT());
    }
}
