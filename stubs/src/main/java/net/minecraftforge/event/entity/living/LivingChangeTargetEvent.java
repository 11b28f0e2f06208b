// Stand-in for Forge's LivingChangeTargetEvent: a mob about to change its target; listeners may change or cancel it.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingChangeTargetEvent extends LivingEvent {
    public interface ILivingTargetType {}

    public enum LivingTargetType implements ILivingTargetType { MOB_TARGET, BEHAVIOR_TARGET, BEHAVIOR }

    private final ILivingTargetType targetType;
    private final LivingEntity originalTarget;
    private LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity originalTarget, ILivingTargetType targetType) {
        super(entity);
        this.originalTarget = originalTarget;
        this.newTarget = originalTarget;
        this.targetType = targetType;
    }

    public LivingEntity getNewTarget() { return newTarget; }
    public void setNewTarget(LivingEntity target) { newTarget = target; }
    public ILivingTargetType getTargetType() { return targetType; }
    public LivingEntity getOriginalTarget() { return originalTarget; }
}
