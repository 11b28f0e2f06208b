/*
 * What a mana pod will yield: an aspect chosen when it first ripens (the biome's, or one set by a
 * sower), kept under Aspect. grow steps the pod's age by one.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ManaPodBlockEntity extends BlockEntity {
    private Aspect aspect;

    public ManaPodBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.MANA_POD_ENTITY.get(), pos, state); }

    public Aspect aspect() { return aspect; }
    public void setAspect(Aspect aspect) { this.aspect = aspect; m_6596_(); }
    /** One age step; the first step picks a primal aspect when none is set. */
    public void grow() {
        BlockState state = m_58900_();
        int age = state.m_61143_(ManaPodBlock.AGE);
        if (age >= 7 || f_58857_ == null) return;
        if (aspect == null) { var primals = TCAspects.catalog().primals(); aspect = primals.get(f_58857_.f_46441_.m_188503_(primals.size())); }
        f_58857_.m_7731_(f_58858_, state.m_61124_(ManaPodBlock.AGE, age + 1), 3);
        m_6596_();
    }
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); aspect = TCAspects.catalog().find(tag.m_128461_("Aspect")).orElse(null); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); if (aspect != null) tag.m_128359_("Aspect", aspect.tag()); }
    @Override public CompoundTag m_5995_() { return m_187482_(); }
}
