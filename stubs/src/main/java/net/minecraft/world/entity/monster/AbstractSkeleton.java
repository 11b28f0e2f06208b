// Stand-in for Minecraft's AbstractSkeleton: a vanilla monster whose every kind names its step sound.
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends Monster {
    public AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) { super(type, level); }
    /** getStepSound: the sound of this kind's steps. */
    protected abstract SoundEvent m_7878_();
}
