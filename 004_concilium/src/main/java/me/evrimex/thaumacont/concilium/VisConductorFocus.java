/*
 * The vis conductor focus: while it is on the wand, magic kills drop wisp essence of one of the
 * victim's aspects (ConciliumCombatEvents), unless its wisp_launcher upgrade is on.
 */
package me.evrimex.thaumacont.concilium;

import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;

import net.minecraft.world.item.ItemStack;

public class VisConductorFocus extends ConciliumFocus {
    @Override public String sortingPrefix() { return "CONCILIUM_VIS_CONDUCTOR"; }
    @Override public int color(ItemStack focus) { return 0x66CCFF; }
    @Override public Map<Aspect, Integer> costs(ItemStack focus) { return vis("aer", 10, "ordo", 10); }
}
