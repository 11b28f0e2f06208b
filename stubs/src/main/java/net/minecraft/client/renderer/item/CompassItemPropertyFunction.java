// Stand-in for Minecraft's CompassItemPropertyFunction: a compass needle angle toward the target a function names; called members only.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class CompassItemPropertyFunction implements ClampedItemPropertyFunction {
    /** Where the compass points; null for nowhere. */
    @FunctionalInterface
    public interface CompassTarget {
        GlobalPos m_234979_(ClientLevel level, ItemStack stack, Entity entity);
    }

    private final CompassTarget target;

    public CompassItemPropertyFunction(CompassTarget target) { this.target = target; }

    /** The needle as a fraction of a turn: 0 without a target in the holder's dimension. */
    @Override
    public float m_142187_(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
        if (entity == null || level == null) return 0;
        GlobalPos pos = target.m_234979_(level, stack, entity);
        if (pos == null || !pos.m_122640_().equals(level.m_46472_())) return 0;
        double toTarget = Math.atan2(pos.m_122646_().m_123343_() + 0.5 - entity.m_20189_(), pos.m_122646_().m_123341_() + 0.5 - entity.m_20185_()) / (Math.PI * 2);
        double facing = entity.m_146908_() / 360.0;
        double angle = 0.5 - (facing - 0.25 - toTarget);
        return (float) (angle - Math.floor(angle));
    }
}
