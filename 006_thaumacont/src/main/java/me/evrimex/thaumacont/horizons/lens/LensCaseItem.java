/*
 * The lens case keeps up to five lenses in its stack ("Lenses") and marks one as active
 * ("Active"). Used, it switches to the next lens it holds; used while sneaking, it opens its
 * menu so lenses can be put in or taken out.
 */
package me.evrimex.thaumacont.horizons.lens;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.core.NonNullList;
import net.minecraftforge.network.NetworkHooks;

public final class LensCaseItem extends Item {
    public static final int SLOTS = 5;

    public LensCaseItem() {
        super(new Properties().m_41487_(1));
    }

    public static NonNullList<ItemStack> lenses(ItemStack stack) {
        NonNullList<ItemStack> lenses = NonNullList.m_122780_(SLOTS, ItemStack.f_41583_);
        if (stack.m_41782_()) ContainerHelper.m_18980_(stack.m_41783_().m_128469_("Lenses"), lenses);
        return lenses;
    }

    public static void lenses(ItemStack stack, NonNullList<ItemStack> lenses) {
        stack.m_41784_().m_128365_("Lenses", ContainerHelper.m_18973_(new net.minecraft.nbt.CompoundTag(), lenses));
    }

    /** The active lens id, if the case still holds that lens; otherwise "". */
    public static String active(ItemStack stack) {
        String id = stack.m_41782_() ? stack.m_41783_().m_128461_("Active") : "";
        for (ItemStack lens : lenses(stack))
            if (lens.m_41720_() instanceof LensItem item && item.id().equals(id)) return id;
        return "";
    }

    /** Makes the next held lens after the active one active; "" when the case is empty. */
    public static String cycle(ItemStack stack) {
        java.util.List<String> held = lenses(stack).stream().filter(lens -> lens.m_41720_() instanceof LensItem)
                .map(lens -> ((LensItem) lens.m_41720_()).id()).toList();
        String next = held.isEmpty() ? "" : held.get((held.indexOf(active(stack)) + 1) % held.size());
        stack.m_41784_().m_128359_("Active", next);
        return next;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player instanceof ServerPlayer server) {
            if (player.m_6144_()) {
                int slot = hand == InteractionHand.MAIN_HAND ? player.m_150109_().f_35977_ : -1;
                NetworkHooks.openScreen(server, new SimpleMenuProvider((id, inventory, viewer) -> new LensCaseMenu(id, inventory, slot),
                        stack.m_41786_()), buffer -> buffer.m_130130_(slot));
            } else {
                String lens = cycle(stack);
                player.m_5661_(Component.m_237115_(lens.isEmpty() ? "message.thaumacont_horizons.no_lens" : "item.thaumacont_horizons.lens_" + lens), true);
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
