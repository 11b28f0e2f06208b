/*
 * Creature blood made ready by the blood infuser, in a syringe or (phial) a phial to drink. Used,
 * it gives the blood's trait (BloodEffects.inject) and leaves the empty syringe or bottle; a
 * syringe can also be loaded into an injector and shot.
 */
package me.evrimex.thaumacont.horizons.blood;

import java.util.List;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class InjectionItem extends Item {
    private final boolean phial;

    public InjectionItem(boolean phial) {
        super(new Properties().m_41487_(16));
        this.phial = phial;
    }

    public boolean phial() { return phial; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            BloodEffects.inject(player, BloodSampleItem.entity(stack));
            stack.m_41774_(1);
            EmptySyringeItem.give(player, phial ? new ItemStack(Items.f_42590_) : new ItemStack(Horizons.EMPTY_SYRINGE.get()));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        if (!BloodSampleItem.entity(stack).isEmpty()) lines.add(Component.m_237113_(BloodSampleItem.entity(stack)));
    }
}
