/*
 * The taint animation focus: a wand focus whose holder's taint retargeting ConciliumCombatEvents
 * cancels. It costs vitium and perditio per cast.
 */
package me.evrimex.thaumacont.concilium;

import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;

import net.minecraft.world.item.ItemStack;

public class TaintAnimationFocus extends ConciliumFocus {
    @Override public String sortingPrefix() { return "CONCILIUM_TAINT_ANIMATION"; }
    @Override public int color(ItemStack focus) { return 0x800080; }
    @Override public Map<Aspect, Integer> costs(ItemStack focus) { return vis("vitium", 50, "perditio", 25); }
}
