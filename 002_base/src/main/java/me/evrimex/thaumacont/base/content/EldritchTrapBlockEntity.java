/*
 * A rune trap's charge: once a creature other than a cultist or eldritch guardian comes within
 * three blocks, the trap strikes every such creature near it and must then recharge for five
 * seconds.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class EldritchTrapBlockEntity extends BlockEntity {
    private int cooldown;

    public EldritchTrapBlockEntity(BlockPos pos, BlockState state) { super(TCEldritch.TRAP_ENTITY.get(), pos, state); }

    public void tick() {
        if (cooldown > 0) { cooldown--; return; }
        var near = f_58857_.m_6443_(LivingEntity.class, new AABB(f_58858_).m_82400_(3), e -> e instanceof Player player ? !player.m_150110_().f_35937_ && !player.m_5833_() : !(e instanceof CultistEntity) && !(e instanceof EldritchGuardianEntity));
        if (near.isEmpty()) return;
        for (LivingEntity target : near) target.m_6469_(f_58857_.m_269111_().m_269425_(), 4);
        cooldown = 100;
    }
}
