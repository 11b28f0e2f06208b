/*
 * The mercurial wand: a casting wand on the mercurial rod, made by the mercurial_wand arcane
 * transform. Its capacity is the one registered for its rod (WandAttributes), and the crystals put
 * on it at the wandbench (CrystalItem flags) change how it works while wand_upgrades is on:
 * recharge refills every primal by one vis every five seconds up to a tenth of capacity, compound
 * draws a node's compound aspects as vis of their primal components, multiplier stores every vis
 * received twice, discount takes a fifth off each cost, potency adds one to the focus's potency.
 * The stabilizer upgrade works on the node being drawn (StabilizerTracker).
 */
package me.evrimex.thaumacont.advanced;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.advanced.CrystalItem.Upgrade;
import me.evrimex.thaumacont.base.api.wands.WandAttributes;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.WandUseTarget;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MercurialWandItem extends CastingWandItem {
    @Override
    public int capacity(ItemStack stack) {
        return WandAttributes.capacity(rod(stack).tag).orElse(rod(stack).capacity) * 100;
    }

    @Override
    public int receiveVis(ItemStack stack, Aspect aspect, int amount, boolean simulate) {
        int accepted = super.receiveVis(stack, aspect, amount, simulate);
        if (!simulate && accepted > 0 && CrystalItem.enabled(stack, Upgrade.MULTIPLIER)) super.receiveVis(stack, aspect, accepted, false);
        return accepted;
    }

    @Override
    public int cost(ItemStack stack, Player player, Aspect aspect, int amount, boolean wholeVis, boolean crafting) {
        int cost = super.cost(stack, player, aspect, amount, wholeVis, crafting);
        return CrystalItem.enabled(stack, Upgrade.DISCOUNT) ? cost - cost / 5 : cost;
    }

    @Override
    public float focusPotency(ItemStack stack, Player player) {
        return super.focusPotency(stack, player) + (CrystalItem.enabled(stack, Upgrade.POTENCY) ? 1 : 0);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        if (level.f_46443_ || entity.f_19797_ % 100 != 0 || !CrystalItem.enabled(stack, Upgrade.RECHARGE)) return;
        for (Aspect primal : TCAspects.catalog().primals()) if (vis(stack, primal) < capacity(stack) / 10) super.receiveVis(stack, primal, 100, false);
    }

    /** While drawing a node, every fifth tick a compound point of it becomes 50 vis of each primal it is made of. */
    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remaining) {
        super.m_5929_(level, entity, stack, remaining);
        if (level.f_46443_ || remaining % 5 != 0 || !CrystalItem.enabled(stack, Upgrade.COMPOUND)) return;
        var target = WandUseTarget.read(stack.m_41783_(), level.m_46472_().m_135782_().toString());
        if (target.isEmpty() || !(level.m_7702_(target.get().pos()) instanceof AuraNodeBlockEntity node)) return;
        for (Aspect aspect : node.aspects().aspects()) {
            if (aspect.isPrimal() || node.aspects().amount(aspect) <= 0) continue;
            List<Aspect> primals = new ArrayList<>();
            collectPrimals(aspect, primals);
            if (primals.stream().allMatch(primal -> vis(stack, primal) + 50 > capacity(stack)) || !node.take(aspect, 1)) continue;
            primals.forEach(primal -> super.receiveVis(stack, primal, 50, false));
            return;
        }
    }

    private static void collectPrimals(Aspect aspect, List<Aspect> into) {
        if (aspect.isPrimal()) into.add(aspect);
        else aspect.components().forEach(component -> TCAspects.catalog().find(component).ifPresent(part -> collectPrimals(part, into)));
    }
}
