// Stand-in for Touhou Little Maid's EntityMaid: a tamed helper with an owner, a job whose behaviours her brain runs, and a backpack; called members only.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import java.util.UUID;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.CombinedInvWrapper;

public class EntityMaid extends PathfinderMob implements OwnableEntity {
    private static final IMaidTask IDLE = () -> new ResourceLocation("touhou_little_maid", "idle");
    private final ItemStackHandler backpack = new ItemStackHandler(6);
    private UUID owner;
    private IMaidTask task = IDLE;
    private final java.util.List<net.minecraft.world.entity.ai.behavior.BehaviorControl<? super EntityMaid>> behaviours = new java.util.ArrayList<>();

    public EntityMaid(EntityType<? extends EntityMaid> type, Level level) { super(type, level); }

    @Override public UUID m_21805_() { return owner; }
    @Override public LivingEntity m_269323_() { return owner == null ? null : m_9236_().m_46003_(owner); }
    public void m_21816_(UUID owner) { this.owner = owner; }
    public boolean m_21830_(LivingEntity entity) { return owner != null && owner.equals(entity.m_20148_()); }

    public IMaidTask getTask() { return task; }
    /** As the maid does, a new task rebuilds her brain from its behaviours, in order of priority. */
    public void setTask(IMaidTask task) {
        this.task = task;
        behaviours.clear();
        task.createBrainTasks(this).stream().sorted(java.util.Comparator.comparing(com.mojang.datafixers.util.Pair::getFirst))
                .forEach(pair -> behaviours.add(pair.getSecond()));
    }

    /** The brain's step: each stopped behaviour tries to start, each running one ticks (or stops). */
    @Override
    protected void m_6140_() {
        super.m_6140_();
        if (!(m_9236_() instanceof net.minecraft.server.level.ServerLevel level)) return;
        long time = level.m_46467_();
        for (var behaviour : behaviours) {
            if (behaviour.m_22536_() == net.minecraft.world.entity.ai.behavior.Behavior.Status.STOPPED) behaviour.m_22554_(level, this, time);
            else behaviour.m_22558_(level, this, time);
        }
    }

    /** A maid moves on her own while she is alive and not riding. */
    public boolean canBrainMoving() { return m_6084_() && !m_20159_(); }

    /** The maid's backpack; the flag would add her hands, which are left out here. */
    public CombinedInvWrapper getAvailableInv(boolean handsToo) { return new CombinedInvWrapper(backpack); }

    /** Moves next to the owner; false when there is none. */
    public boolean teleportToOwner(LivingEntity owner) {
        if (owner == null) return false;
        m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        return true;
    }
}
