/*
 * A smart taint spider: a taint spider that the taint animation focus raises and that serves its
 * caster (its own type, so the caster's spiders can be told apart).
 */
package me.evrimex.thaumacont.concilium;

import me.evrimex.thaumacont.base.content.TaintSpiderEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SmartTaintSpider extends TaintSpiderEntity {
    public SmartTaintSpider(EntityType<? extends SmartTaintSpider> type, Level level) { super(type, level); }
}
