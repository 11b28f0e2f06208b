/*
 * The eldritch crab spawner: every ten to twenty seconds, while a player is within sixteen blocks
 * and fewer than five crabs are about, it lets a crab out in front of it.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class EldritchCrabSpawnerBlockEntity extends BlockEntity {
    private int delay = 200;

    public EldritchCrabSpawnerBlockEntity(BlockPos pos, BlockState state) { super(TCEldritch.CRAB_SPAWNER_ENTITY.get(), pos, state); }

    public void tick() {
        if (--delay > 0) return;
        delay = 200 + f_58857_.f_46441_.m_188503_(200);
        AABB around = new AABB(f_58858_).m_82400_(16);
        if (f_58857_.m_45976_(Player.class, around).isEmpty() || f_58857_.m_45976_(EldritchCrabEntity.class, around).size() >= 5) return;
        var facing = m_58900_().m_61143_(EldritchCrabSpawnerBlock.FACING);
        BlockPos out = f_58858_.m_121945_(facing);
        if (!f_58857_.m_46859_(out)) return;
        EldritchCrabEntity crab = TCEntities.ELDRITCH_CRAB.get().m_20615_(f_58857_);
        if (crab == null) return;
        crab.m_7678_(out.m_123341_() + 0.5, out.m_123342_(), out.m_123343_() + 0.5, facing.m_122435_(), 0);
        f_58857_.m_7967_(crab);
    }
}
