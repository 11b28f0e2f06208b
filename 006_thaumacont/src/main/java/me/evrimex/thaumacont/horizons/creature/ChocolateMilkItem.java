/*
 * A bucket of chocolate milk: drunk, it feeds a little, clears effects as milk does, and leaves the
 * bucket.
 */
package me.evrimex.thaumacont.horizons.creature;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public final class ChocolateMilkItem extends Item {
    public ChocolateMilkItem() {
        super(new Properties().m_41487_(1));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity drinker) {
        // Effects are cleared only on the side where f_46443_ is false, but the feeding below runs
        // on both sides.
        if (!level.f_46443_) drinker.m_21219_();
        if (drinker instanceof Player player) {
            // Players gain 4 food and a 0.6 saturation modifier. Other drinkers only lose their
            // effects.
            player.m_36324_().m_38707_(4, 0.6F);
            // A player with the f_35937_ ability keeps the stack whole and gets no bucket back.
            if (player.m_150110_().f_35937_) return stack;
        }
        stack.m_41774_(1);
        // A finished single drink turns into item f_42446_. From a larger stack the remainder
        // comes back and no bucket is given.
        return stack.m_41619_() ? new ItemStack(Items.f_42446_) : stack;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // The drink takes 32 ticks to finish.
        return 32;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19090_(player.m_21120_(hand));
    }
}
