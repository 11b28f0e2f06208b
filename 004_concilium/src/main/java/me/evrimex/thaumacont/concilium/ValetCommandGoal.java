/*
 * A valet golem's chat commands (ConciliumGolems.chat stores them as "Command" with "Pending"):
 * "come" or "follow" sends it to its owner, "stay" or "stop" halts it. The goal takes a pending
 * command once, clears the flag, and keeps following while the command is follow.
 */
package me.evrimex.thaumacont.concilium;

import java.util.EnumSet;
import java.util.Locale;

import me.evrimex.thaumacont.base.content.GolemEntity;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class ValetCommandGoal extends Goal {
    private final GolemEntity golem;
    private String command = "";

    public ValetCommandGoal(GolemEntity golem) {
        this.golem = golem;
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override public boolean m_8036_() {
        var data = ConciliumGolems.data(golem);
        if (data.m_128471_("Pending")) {
            command = data.m_128461_("Command").trim().toLowerCase(Locale.ROOT);
            data.m_128379_("Pending", false);
            ConciliumGolems.data(golem, data);
            if (command.equals("stay") || command.equals("stop")) golem.m_21573_().m_26573_();
        }
        return (command.equals("come") || command.equals("follow")) && owner() != null;
    }

    @Override public boolean m_8045_() { return command.equals("follow") && owner() != null; }

    @Override public void m_8037_() {
        Player owner = owner();
        if (owner != null && golem.m_20280_(owner) > 4.0D) golem.m_21573_().m_26519_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), 1.0D);
        else if (command.equals("come")) command = "";
    }

    private Player owner() {
        for (Player player : golem.m_9236_().m_6907_())
            if (ConciliumGolems.owned(golem, player) && golem.m_20280_(player) <= 32 * 32) return player;
        return null;
    }
}
