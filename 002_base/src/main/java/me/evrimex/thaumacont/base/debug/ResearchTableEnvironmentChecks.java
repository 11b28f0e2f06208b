/*
 * The environment report of /thaumacontinuum debug environment. A request is answered at the end
 * of the next server tick, once the tick's changes are in: the requester's research-table revival
 * access, the dimension it stands in, how many players are online and whether Curios is loaded.
 * Requests still waiting when the server stops are dropped.
 */
package me.evrimex.thaumacont.base.debug;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.research.ResearchTableAccess;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.ModList;

public final class ResearchTableEnvironmentChecks {
    private static final List<CommandSourceStack> PENDING = new ArrayList<>();

    private ResearchTableEnvironmentChecks() {}

    static int request(CommandSourceStack source) {
        PENDING.add(source);
        return 1;
    }

    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || PENDING.isEmpty()) return;
        for (CommandSourceStack source : List.copyOf(PENDING)) {
            ResearchTableAccess.Access access = source.m_81373_() instanceof ServerPlayer player
                    ? ResearchTableAccess.server(player) : ResearchTableAccess.resolve((me.evrimex.thaumacont.base.research.PlayerKnowledge) null);
            Component line = Component.m_237110_("commands.thaumacontinuum.debug.environment", access.toString(),
                    source.m_81372_().m_46472_().m_135782_().toString(), event.getServer().m_6846_().m_11314_().size(),
                    ModList.get().isLoaded("curios"));
            source.m_288197_(() -> line, false);
        }
        PENDING.clear();
    }

    public static void stopping(ServerStoppingEvent event) { PENDING.clear(); }
}
