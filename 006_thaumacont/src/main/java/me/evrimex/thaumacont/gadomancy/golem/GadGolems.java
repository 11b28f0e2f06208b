/*
 * Gadomancy's golem cores. The break core has a golem break the block in front of its home, one
 * block every second; the bodyguard core has it fight the monsters that go for its owner. A core
 * goes into a golem when the player uses it on the golem.
 */
package me.evrimex.thaumacont.gadomancy.golem;

import java.util.EnumSet;

import me.evrimex.thaumacont.base.api.golems.GolemApi;
import me.evrimex.thaumacont.base.content.GolemEntity;
import me.evrimex.thaumacont.gadomancy.item.AdditionalGolemCoreItem;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public final class GadGolems {
    public static final ResourceLocation BREAK = new ResourceLocation("thaumacont_gadomancy", "break");
    public static final ResourceLocation BODYGUARD = new ResourceLocation("thaumacont_gadomancy", "bodyguard");

    public static void register() {
        GolemApi.registerTask(BREAK, (golem, goals, targets) -> goals.m_25352_(3, new BreakGoal(golem)));
        GolemApi.registerTask(BODYGUARD, (golem, goals, targets) -> {
            goals.m_25352_(2, new MeleeAttackGoal(golem, 1.0, true));
            targets.m_25352_(1, new NearestAttackableTargetGoal<>(golem, Mob.class, 10, false, false,
                    target -> golem.state().owner() != null && ((Mob) target).m_5448_() != null
                            && golem.state().owner().equals(((Mob) target).m_5448_().m_20148_())));
        });
        MinecraftForge.EVENT_BUS.addListener(GadGolems::install);
    }

    /** A player using an additional core on a golem gives the golem that core's task. */
    private static void install(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof GolemEntity golem) || !(event.getItemStack().m_41720_() instanceof AdditionalGolemCoreItem core)) return;
        if (!event.getLevel().f_46443_) {
            var configuration = golem.configuration();
            GolemApi.configure(golem, configuration.customMaterial(), core.task, configuration.blockAppearance());
            if (!event.getEntity().m_150110_().f_35937_) event.getItemStack().m_41774_(1);
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().f_46443_));
    }

    /** Breaks the block in front of the golem's home, walking there first. */
    private static class BreakGoal extends Goal {
        private final GolemEntity golem;

        BreakGoal(GolemEntity golem) {
            this.golem = golem;
            m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        private BlockPos target() {
            BlockPos home = golem.state().home();
            return home == null ? null : home.m_121945_(golem.state().homeFacing());
        }

        @Override public boolean m_8036_() {
            BlockPos target = target();
            return target != null && golem.f_19797_ % 20 == 0 && !golem.m_9236_().m_46859_(target)
                    && golem.m_9236_().m_8055_(target).m_60800_(golem.m_9236_(), target) >= 0;
        }

        @Override public void m_8056_() {
            BlockPos target = target();
            if (golem.m_20238_(net.minecraft.world.phys.Vec3.m_82512_(target)) > 9) {
                golem.m_21573_().m_26519_(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5, 1.0);
            } else {
                golem.m_9236_().m_46953_(target, true, golem);
            }
        }
    }

    private GadGolems() {
    }
}
