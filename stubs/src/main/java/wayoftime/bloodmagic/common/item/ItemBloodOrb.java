// Stand-in for Blood Magic's ItemBloodOrb: used, it binds to the user and turns a heart of their health into LP in the owner's network, up to the orb's capacity.
package wayoftime.bloodmagic.common.item;

import java.util.function.Supplier;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import wayoftime.bloodmagic.core.data.Binding;
import wayoftime.bloodmagic.core.data.SoulTicket;
import wayoftime.bloodmagic.util.helper.BindableHelper;
import wayoftime.bloodmagic.util.helper.NetworkHelper;

public class ItemBloodOrb extends Item implements IBindable {
    private final Supplier<BloodOrb> orb;

    public ItemBloodOrb(Supplier<BloodOrb> orb) {
        super(new Properties().m_41487_(1));
        this.orb = orb;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);
        Binding binding = getBinding(stack);
        if (binding == null) BindableHelper.applyBinding(stack, binding = new Binding(player.m_20148_(), player.m_36316_().getName()));
        if (!player.m_150110_().f_35937_) player.m_6469_(player.m_269291_().m_269425_(), 2.0F);
        NetworkHelper.getSoulNetwork(binding).add(new SoulTicket(orb.get().getFillRate() * 2), orb.get().getCapacity());
        return InteractionResultHolder.m_19090_(stack);
    }
}
