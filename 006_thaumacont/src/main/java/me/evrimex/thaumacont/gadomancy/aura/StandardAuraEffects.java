/*
 * The aura effects Gadomancy brings: aer pushes living things away from the pylon, ignis sets
 * monsters alight, aqua puts out fires, ordo slows monsters, herba grows infused crops and fabrico
 * cools overheated golem workbenches. Terra and perditio have none.
 */
package me.evrimex.thaumacont.gadomancy.aura;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public final class StandardAuraEffects {
    private static boolean registered;

    /**
     * The registered flag, checked under the class lock, makes repeated calls do nothing. Without
     * it, a second call would throw on AuraEffectRegistry's duplicate check.
     */
    public static synchronized void register() {
        if (registered) return;
        registered = true;
        AuraEffectRegistry.register("aer", new AuraEffect() {
            @Override public void entity(ServerLevel level, BlockPos pylon, LivingEntity target) {
                // Pushes away from the centre of the pylon block. A target 3 blocks east of it
                // gets 0.4 added to its eastward velocity on each pulse, whatever its distance.
                Vec3 away = target.m_20182_().m_82546_(Vec3.m_82512_(pylon));
                // A target almost exactly at the centre (squared distance under 0.0001) is
                // skipped, because normalizing a near-zero vector gives no usable direction.
                if (away.m_82556_() > 1.0E-4) target.m_20256_(target.m_20184_().m_82549_(away.m_82541_().m_82490_(0.4)));
            }
        });
        AuraEffectRegistry.register("ignis", new AuraEffect() {
            // Only monsters are lit, for 3 seconds per pulse; passive mobs and players are left
            // alone.
            @Override public void entity(ServerLevel level, BlockPos pylon, LivingEntity target) { if (target instanceof Enemy) target.m_20254_(3); }
        });
        AuraEffectRegistry.register("aqua", new AuraEffect() {
            @Override public void block(ServerLevel level, BlockPos pylon, BlockPos target) {
                // Only fire blocks are removed, and the false flag means the removal is not
                // treated as the block moving. Aqua also puts out burning entities below.
                if (level.m_8055_(target).m_60713_(Blocks.f_50083_)) level.m_7471_(target, false);
            }
            @Override public void entity(ServerLevel level, BlockPos pylon, LivingEntity target) { target.m_20095_(); }
        });
        AuraEffectRegistry.register("ordo", new AuraEffect() {
            @Override public void entity(ServerLevel level, BlockPos pylon, LivingEntity target) {
                // Slowness II for 60 ticks, the same as ordo's 60-tick interval in
                // AuraDefinitions, so a monster that stays in range is slowed again as it wears
                // off.
                if (target instanceof Enemy) target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
            }
        });
        AuraEffectRegistry.register("herba", new AuraEffect() {
            // Herba and fabrico act only on blocks and hand each position in range to AuraCompat.
            @Override public void block(ServerLevel level, BlockPos pylon, BlockPos target) { AuraCompat.growCrop(level, target); }
        });
        AuraEffectRegistry.register("fabrico", new AuraEffect() {
            @Override public void block(ServerLevel level, BlockPos pylon, BlockPos target) { AuraCompat.coolWorkbench(level, target); }
        });
    }

    private StandardAuraEffects() {
    }
}
