/*
 * A growing node: an aura node that, on the server, adds one point to the base of its strongest
 * aspect every 1200 ticks, up to 500. The growth is kept as an extension ("GadomancyGrowth") that
 * travels with the node when it is captured in a jar.
 */
package me.evrimex.thaumacont.gadomancy.node;

import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class ExtendedNodeEntity extends AuraNodeBlockEntity {
    public static final int INTERVAL = 1200, LIMIT = 500;
    private int growth;

    public ExtendedNodeEntity(BlockPos pos, BlockState state) { super(Gadomancy.EXTENDED_NODE_BE.get(), pos, state); }

    public int growth() { return growth; }
    public void growth(int points) { growth = points; m_6596_(); }

    @Override public void tick() {
        super.tick();
        if (f_58857_.f_46443_ || f_58857_.m_46467_() % INTERVAL != 0) return;
        var base = permanentBase();
        var strongest = base.byAmount().isEmpty() ? null : base.byAmount().get(0);
        if (strongest == null || base.amount(strongest) >= LIMIT) return;
        base.add(strongest, 1);
        editPermanent(base, permanentType(), permanentModifier());
        growth++;
    }

    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); growth = tag.m_128451_("GadomancyGrowth"); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128405_("GadomancyGrowth", growth); }
}
