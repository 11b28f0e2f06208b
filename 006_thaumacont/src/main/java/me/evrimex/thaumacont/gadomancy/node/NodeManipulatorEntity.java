/*
 * The node manipulator's work. Its structure: an aura node right above it, a manipulation focus
 * right below it, and a whole pillar at each of the four corners of the 3x3 square around it.
 * Started with a wand that pays five vis of each primal, it works for 200 ticks while the structure
 * stays whole, then rerolls the node (randomization focus) or turns it into an additional eldritch
 * portal (portal focus).
 */
package me.evrimex.thaumacont.gadomancy.node;

import java.util.LinkedHashMap;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class NodeManipulatorEntity extends BlockEntity {
    public static final int DURATION = 200;
    private int progress = -1;

    public NodeManipulatorEntity(BlockPos pos, BlockState state) { super(Gadomancy.MANIPULATOR_BE.get(), pos, state); }

    public boolean working() { return progress >= 0; }
    public int progress() { return progress; }

    /** The focus below, when the whole structure stands. */
    public ManipulationFocusBlock structure() {
        if (!(f_58857_.m_7702_(f_58858_.m_7494_()) instanceof AuraNodeBlockEntity)) return null;
        if (!(f_58857_.m_8055_(f_58858_.m_7495_()).m_60734_() instanceof ManipulationFocusBlock focus)) return null;
        for (int x = -1; x <= 1; x += 2) for (int z = -1; z <= 1; z += 2) {
            if (!ManipulatorPillarBlock.complete(f_58857_, f_58858_.m_7918_(x, 0, z))) return null;
        }
        return focus;
    }

    public boolean start(Player player, ItemStack wand) {
        if (working() || structure() == null || !(wand.m_41720_() instanceof CastingWandItem casting)) return false;
        Map<Aspect, Integer> costs = new LinkedHashMap<>();
        for (Aspect primal : TCAspects.catalog().primals()) costs.put(primal, 500);
        if (!casting.consumeForPlayer(wand, player, costs, false, false, true)) return false;
        progress = 0;
        m_6596_();
        return true;
    }

    public void tick() {
        if (!working()) return;
        ManipulationFocusBlock focus = structure();
        if (focus == null) { progress = -1; m_6596_(); return; }
        if (++progress < DURATION) return;
        progress = -1;
        m_6596_();
        BlockPos nodePos = f_58858_.m_7494_();
        if (focus.portal) {
            f_58857_.m_46597_(nodePos, Gadomancy.ADDITIONAL_PORTAL.get().m_49966_());
        } else if (f_58857_.m_7702_(nodePos) instanceof AuraNodeBlockEntity node) {
            node.rejuvenate(f_58857_.f_46441_.m_188499_(), f_58857_.f_46441_);
        }
    }

    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); progress = tag.m_128441_("Progress") ? tag.m_128451_("Progress") : -1; }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128405_("Progress", progress); }
}
