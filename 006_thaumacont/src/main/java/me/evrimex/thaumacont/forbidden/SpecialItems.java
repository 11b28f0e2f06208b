/*
 * The addon's smaller items: the taint fruit (food that leaves flux taint behind), the mob
 * crystal (catches the kind of a struck mob for the wrath cage), the diabolist fork and skull axe
 * (ritual weapons; a kill with the skull axe may take the victim's head), the riding crop (its hits
 * on monsters in the Nether may shake out lust shards, see ShardDrops), the crystal and prime
 * inkwells (scribing tools that refill themselves: the prime one from nothing, the crystal one
 * slowly) and the ring of nutrition (keeps its wearer fed from the food in their inventory).
 */
package me.evrimex.thaumacont.forbidden;

import me.evrimex.thaumacont.base.api.IScribeTools;
import me.evrimex.thaumacont.base.content.TCEffects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class SpecialItems {
    private SpecialItems() {
    }

    public static class TaintFruit extends Item {
        public TaintFruit() {
            super(new Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(0.3F).m_38767_()));
        }

        @Override
        public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity eater) {
            if (!level.f_46443_) eater.m_7292_(new MobEffectInstance(TCEffects.FLUX_TAINT.get(), 200, 0));
            return super.m_5922_(stack, level, eater);
        }
    }

    /** A crystal that holds the kind of one mob; using it on a mob catches that kind. */
    public static class MobCrystal extends Item {
        public MobCrystal() {
            super(new Properties().m_41487_(1));
        }

        /** The id of the caught mob kind, or null for an empty crystal. */
        public static ResourceLocation mob(ItemStack stack) {
            return stack.m_41782_() && stack.m_41783_().m_128441_("mob") ? ResourceLocation.m_135820_(stack.m_41783_().m_128461_("mob")) : null;
        }

        public static ItemStack of(ResourceLocation mob) {
            ItemStack stack = new ItemStack(Content.MOB_CRYSTAL.get());
            stack.m_41784_().m_128359_("mob", mob.toString());
            return stack;
        }

        @Override
        public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
            if (mob(stack) != null || target instanceof Player) return InteractionResult.PASS;
            if (!player.m_9236_().f_46443_) player.m_21008_(hand, of(ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_())));
            return InteractionResult.SUCCESS;
        }
    }

    /** The diabolist fork (true) or the skull axe (false). */
    public static class RitualWeapon extends SwordItem {
        public RitualWeapon(boolean fork) {
            super(Tiers.IRON, fork ? 3 : 5, fork ? -2.0F : -3.0F, new Properties());
        }
    }

    public static class RidingCrop extends SwordItem {
        public RidingCrop() {
            super(Tiers.IRON, -2, -1.0F, new Properties());
        }

        @Override
        public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
            ShardDrops.crop(target, attacker);
            return super.m_7579_(stack, target, attacker);
        }
    }

    /** The crystalwell (false) refills a point of ink every 200 ticks; the primewell (true) is always full. */
    public static class Inkwell extends Item implements IScribeTools {
        private final boolean prime;

        public Inkwell(boolean prime) {
            super(new Properties().m_41503_(100).setNoRepair());
            this.prime = prime;
        }

        @Override
        public void setInk(ItemStack stack, int ink) {
            if (!prime) IScribeTools.super.setInk(stack, ink);
        }

        @Override
        public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            if (!level.f_46443_ && !prime && stack.m_41768_() && entity.f_19797_ % 200 == 0) stack.m_41721_(stack.m_41773_() - 1);
        }
    }

    /** Worn or carried, it feeds a hungry player from the food in their inventory. */
    public static class NutritionRing extends Item {
        public NutritionRing() {
            super(new Properties().m_41487_(1));
        }

        @Override
        public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            if (!level.f_46443_ && entity instanceof Player player) feed(player);
        }

        static void feed(Player player) {
            if (player.f_19797_ % 20 != 0 || player.m_36324_().m_38702_() >= 20) return;
            var inventory = player.m_150109_();
            for (int i = 0; i < inventory.m_6643_(); i++) {
                ItemStack food = inventory.m_8020_(i);
                if (food.m_41720_().m_41473_() != null && food.m_41720_().m_41473_().m_38744_() > 0) {
                    player.m_36324_().m_38707_(food.m_41720_().m_41473_().m_38744_(), food.m_41720_().m_41473_().m_38745_());
                    food.m_41774_(1);
                    return;
                }
            }
        }
    }
}
