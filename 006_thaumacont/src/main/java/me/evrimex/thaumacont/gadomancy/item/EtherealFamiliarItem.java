/*
 * The ethereal familiar: carried in the inventory, it strikes the nearest monster within reach,
 * once every 40 ticks for 2 damage, quicker, harder, farther and with poison as its augments grow.
 */
package me.evrimex.thaumacont.gadomancy.item;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import me.evrimex.thaumacont.gadomancy.familiar.FamiliarAugment;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * An unstackable item whose inventory tick does all its work, on the server and only for a player
 * holder. It reads augment levels through FamiliarAugment.level and turns them into an attack
 * interval, a search radius, damage and poison. creative builds display stacks by calling raise
 * repeatedly, and the tooltip lists every augment whose level is above zero.
 */
public class EtherealFamiliarItem extends Item {
    public EtherealFamiliarItem() { super(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)); }

    /** The plain familiar and one with each augment at its highest level. */
    public static List<ItemStack> creative(Item item) {
        // Starts with the plain familiar and then adds one stack per augment value; with four
        // augments that makes five stacks.
        List<ItemStack> stacks = new ArrayList<>(List.of(new ItemStack(item)));
        for (FamiliarAugment augment : FamiliarAugment.values()) {
            ItemStack stack = new ItemStack(item);
            // Three raises take the level from 0 to MAX_LEVEL; a fourth would return an empty
            // stack.
            for (int i = 0; i < FamiliarAugment.MAX_LEVEL; i++) stack = augment.raise(stack);
            stacks.add(stack);
        }
        return stacks;
    }

    @Override public void m_6883_(ItemStack stack, Level level, Entity holder, int slot, boolean selected) {
        if (level.f_46443_ || !(holder instanceof Player player)) return;
        // Each speed level cuts 10 ticks: level 0 gives 40 ticks and level 3 gives 10.
        int interval = 40 - 10 * FamiliarAugment.SPEED.level(stack);
        if (player.f_19797_ % interval != 0) return;
        // Reach grows by 2 per range level, from 4 at level 0 to 10 at level 3, and extends the
        // player's box on every side.
        double reach = 4 + 2 * FamiliarAugment.RANGE.level(stack);
        level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(reach), living -> living instanceof Enemy && living.m_6084_())
                .stream().min(Comparator.comparingDouble(player::m_20280_)).ifPresent(target -> {
                    // Damage is 2 plus 2 per damage level, so 2, 4, 6 or 8.
                    target.m_6469_(level.m_269111_().m_269425_(), 2 + 2 * FamiliarAugment.DAMAGE.level(stack));
                    int poison = FamiliarAugment.POISON.level(stack);
                    // Lasts 60 ticks with amplifier level minus one, so poison level 1 gives the
                    // weakest strength.
                    if (poison > 0) target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, poison - 1));
                });
    }

    @Override public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        for (FamiliarAugment augment : FamiliarAugment.values()) {
            if (augment.level(stack) > 0) tooltip.add(Component.m_237110_("thaumacont_gadomancy.familiar." + augment.key(), augment.level(stack)));
        }
    }
}
