/*
 * The electric cloud's block entity: every five seconds it shocks each creature other than a
 * player in the eight blocks beneath it for four points of magic damage.
 */
package me.evrimex.thaumacont.emt.energy;

import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class ElectricCloudEntity extends BlockEntity {
    public ElectricCloudEntity(BlockPos pos, BlockState state) {
        super(ElectroMagicTools.CLOUD_BE.get(), pos, state);
    }

    public void tick() {
        if (f_58857_.m_46467_() % 100 != 0) return;
        AABB below = new AABB(f_58858_).m_82363_(0, -8, 0);
        for (LivingEntity target : f_58857_.m_45976_(LivingEntity.class, below))
            if (!(target instanceof Player)) target.m_6469_(f_58857_.m_269111_().m_269425_(), 4.0F);
    }
}
