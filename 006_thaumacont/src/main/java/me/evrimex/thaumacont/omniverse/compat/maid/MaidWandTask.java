/*
 * Registers wand combat as a ranged maid task that builds the same brain for riding and for normal
 * use. The brain starts attacking the first valid target when the maid holds a casting wand, and
 * drops any target that turns invalid or moves beyond 24 blocks. While a target is set, Cast calls
 * MaidWandCombat.tick every tick, and it calls stop when the behaviour ends.
 */
package me.evrimex.thaumacont.omniverse.compat.maid;

import com.github.tartaricacid.touhoulittlemaid.api.task.IRangedAttackTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.behavior.StartAttacking;
import net.minecraft.world.entity.ai.behavior.StopAttackingIfTargetInvalid;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.item.ItemStack;

public final class MaidWandTask implements IRangedAttackTask {
    public static final ResourceLocation ID =
            ResourceLocation.parse("thaumacont_omniverse:wand_combat");

    @Override
    public ResourceLocation getUid() { return ID; }

    public ItemStack getIcon() { return new ItemStack(TCItems.CASTING_WAND.get()); }

    public SoundEvent getAmbientSound(EntityMaid maid) { return null; }

    public boolean isEnable(EntityMaid maid) { return RevivalFeatures.Group.MAID.enabled(); }

    public boolean enablePanic(EntityMaid maid) { return false; }

    public boolean enableLookAndRandomWalk(EntityMaid maid) { return false; }

    public List<Pair<Integer, BehaviorControl<? super EntityMaid>>>
    createBrainTasks(EntityMaid maid) { return createRideBrainTasks(maid); }

    public List<Pair<Integer, BehaviorControl<? super EntityMaid>>>
    createRideBrainTasks(EntityMaid maid) {
        return new ArrayList<>(List.of(
                Pair.of(3, StartAttacking.m_257741_(
                        e -> e.m_21205_().m_41720_() instanceof CastingWandItem,
                        IRangedAttackTask::findFirstValidAttackTarget)),
                Pair.of(3, StopAttackingIfTargetInvalid.m_257990_(
                        target -> !maid.m_6779_(target) || maid.m_20280_(target) > 576.0)),
                Pair.of(4, new Cast())));
    }

    /**
     * Ranged attack requests also go through MaidWandCombat.tick, so casting follows the same path
     * as the Cast behaviour.
     */
    public void performRangedAttack(EntityMaid maid, LivingEntity target, float distance) {
        MaidWandCombat.tick(maid, target);
    }

    private static final class Cast extends Behavior<EntityMaid> {
        Cast() {
            // Runs only with an attack target in memory, and for at most 1200 ticks per run.
            super(Map.of(MemoryModuleType.f_26372_, MemoryStatus.VALUE_PRESENT), 1200);
        }

        @Override
        protected boolean m_6737_(ServerLevel level, EntityMaid maid, long time) {
            // Keeps running as long as the attack target memory stays set.
            return maid.m_6274_().m_21874_(MemoryModuleType.f_26372_);
        }

        @Override
        protected void m_6725_(ServerLevel level, EntityMaid maid, long time) {
            maid.m_6274_().m_21952_(MemoryModuleType.f_26372_)
                    .ifPresent(target -> MaidWandCombat.tick(maid, target));
        }

        @Override
        protected void m_6732_(ServerLevel level, EntityMaid maid, long time) {
            // Releases any held wand use when the behaviour ends, so the fake player is not left
            // mid-use.
            MaidWandCombat.stop(maid);
        }
    }
}
