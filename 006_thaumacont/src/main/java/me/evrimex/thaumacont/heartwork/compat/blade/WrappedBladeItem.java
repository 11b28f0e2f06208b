/*
 * A blade wrapped for carrying: the stack keeps the wrapped blade in its "Blade" tag (put there
 * by the wrap recipe), and using it unwraps it, handing the blade back in its place.
 */
package me.evrimex.thaumacont.heartwork.compat.blade;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class WrappedBladeItem extends Item {
    public WrappedBladeItem() {
        super(new Properties().m_41487_(1));
    }

    public static ItemStack wrap(ItemStack blade) {
        ItemStack wrapped = new ItemStack(ForgeRegistries.ITEMS.getValue(BladeCompat.id("wrapped_blade")));
        wrapped.m_41784_().m_128365_("Blade", blade.m_41739_(new net.minecraft.nbt.CompoundTag()));
        return wrapped;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack wrapped = player.m_21120_(hand);
        if (!wrapped.m_41782_() || !wrapped.m_41783_().m_128441_("Blade")) return InteractionResultHolder.m_19098_(wrapped);
        return InteractionResultHolder.m_19090_(ItemStack.m_41712_(wrapped.m_41783_().m_128469_("Blade")));
    }
}
