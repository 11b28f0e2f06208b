/*
 * The assistance core's jar supply: the assistant golem keeps within reach of its owner so jars can be taken from its cargo.
 */
package me.evrimex.thaumacont.concilium;

import java.util.EnumSet;

import me.evrimex.thaumacont.base.content.GolemEntity;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class AssistantJarSupplyGoal extends Goal {
    private final GolemEntity golem;
    private Player owner;

    public AssistantJarSupplyGoal(GolemEntity golem) {
        this.golem = golem;
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override public boolean m_8036_() {
        owner = null;
        for (Player player : golem.m_9236_().m_6907_())
            if (ConciliumGolems.owned(golem, player) && golem.m_20280_(player) > 4.0D && golem.m_20280_(player) <= 32 * 32) owner = player;
        return owner != null;
    }

    @Override public void m_8056_() { golem.m_21573_().m_26519_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), 1.0D); }
}
