/*
 * Reads the aura node behind a node monitor: signal is the node's charge over its capacity scaled
 * to 0..15. On the server it keeps ACTIVE equal to whether a node is there and updates comparators
 * when the signal changes; on both sides it turns the scanner while active.
 */
package me.evrimex.thaumacont.horizons;

import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class NodeMonitorEntity extends BlockEntity {
    public float rotation;
    public float previousRotation;
    private int signal;

    public NodeMonitorEntity(BlockPos pos, BlockState state) {
        super(Horizons.NODE_MONITOR_ENTITY.get(), pos, state);
    }

    public AuraNodeBlockEntity node() {
        BlockPos at = f_58858_.m_121945_(m_58900_().m_61143_(NodeMonitorBlock.FACING).m_122424_());
        return f_58857_.m_7702_(at) instanceof AuraNodeBlockEntity node ? node : null;
    }

    public int signal() { return signal; }

    /** The charge share of a node as a comparator signal. */
    public static int signal(AuraNodeBlockEntity node) {
        long capacity = node.base().total();
        return capacity <= 0 ? 0 : (int) Math.min(15, node.aspects().total() * 15 / capacity);
    }

    public void tick() {
        previousRotation = rotation;
        AuraNodeBlockEntity node = node();
        if (node != null) rotation += 4.0F;
        if (f_58857_.f_46443_) return;
        boolean active = node != null;
        if (m_58900_().m_61143_(NodeMonitorBlock.ACTIVE) != active)
            f_58857_.m_7731_(f_58858_, m_58900_().m_61124_(NodeMonitorBlock.ACTIVE, active), 3);
        int now = node == null ? 0 : signal(node);
        if (now != signal) {
            signal = now;
            f_58857_.m_46717_(f_58858_, m_58900_().m_60734_());
        }
    }
}
