/*
 * The focus of containment: cast at a creature while the caster carries an empty creature jar, it
 * pays its vis and shuts the creature in the jar. Only mobs are taken, never players.
 */
package me.evrimex.thaumacont.horizons.containment;

import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.FocusTargeting;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A wand focus whose cast moves the pointed mob into an empty jar taken from the caster's own
 * inventory.
 */
public final class ContainmentFocusItem extends WandFocusItem {
    @Override
    public int color(ItemStack focus) {
        return 0x4060A0;
    }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        // Each cast costs 25 aqua and 25 ordo, both looked up by name through the catalog's
        // require.
        return Map.of(TCAspects.catalog().require("aqua"), 25, TCAspects.catalog().require("ordo"), 25);
    }

    /** The first empty creature jar in the player's inventory, or the empty stack. */
    static ItemStack emptyJar(Player player) {
        // The inventory list f_35974_ is scanned front to back, so with several empty jars the
        // earliest slot is used. Jars already holding a creature are skipped.
        for (ItemStack stack : player.m_150109_().f_35974_)
            if (stack.m_150930_(Horizons.CREATURE_JAR_ITEM.get()) && CreatureJarItem.creature(stack) == null) return stack;
        return ItemStack.f_41583_;
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        // The filter handed to FocusTargeting.pointed accepts only Mob, so players and other
        // non-mob entities are never picked.
        Entity target = FocusTargeting.pointed(player, 0, 8, 0.5, entity -> entity instanceof Mob);
        ItemStack jar = emptyJar(player);
        // When any piece is missing (no mob, no empty jar, or a wand that is not a
        // CastingWandItem), the wand comes back with the m_19100_ result before any vis is paid.
        if (!(target instanceof Mob) || jar.m_41619_() || !(wand.m_41720_() instanceof CastingWandItem casting))
            return InteractionResultHolder.m_19100_(wand);
        if (!level.f_46443_) {
            // Vis is paid before anything moves. If consumeForPlayer refuses, the jar stays empty
            // and the mob stays in the world.
            if (!casting.consumeForPlayer(wand, player, costs(attached(wand)), false, false, true)) return InteractionResultHolder.m_19100_(wand);
            // One jar is copied off first and then the original stack shrinks, so a stack of empty
            // jars gives up exactly one. The copy is the jar that gets filled.
            ItemStack filled = jar.m_255036_(1);
            jar.m_41774_(1);
            CreatureJarItem.store(filled, target);
            // A filled jar that does not fit into the inventory is dropped at the player.
            if (!player.m_150109_().m_36054_(filled)) player.m_36176_(filled, false);
        }
        return InteractionResultHolder.m_19092_(wand, level.f_46443_);
    }
}
