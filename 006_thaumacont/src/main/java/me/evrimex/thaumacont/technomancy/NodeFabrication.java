/*
 * The node fabricator: activating it starts a fabrication that pays energy every tick while the
 * machine runs and, after 200 paid ticks (100 when boosted), makes a small random aura node in the
 * free space above it.
 */
package me.evrimex.thaumacont.technomancy;

import me.evrimex.thaumacont.base.content.AuraNodeGeneration;

import net.minecraft.core.BlockPos;

public final class NodeFabrication {
    public static void begin(MachineEntity te) {
        if (te.state.m_128471_("fabricating")) return;
        te.state.m_128379_("fabricating", true);
        te.progress = 0;
        te.changed();
    }

    public static void tick(MachineEntity te) {
        if (!te.state.m_128471_("fabricating") || !te.runs() || !te.pay(TechConfig.NODE.get())) return;
        if (++te.progress < (te.boost ? 100 : 200)) return;
        BlockPos above = te.m_58899_().m_7494_();
        if (te.server().m_46859_(above)) {
            AuraNodeGeneration.createRandom(te.server(), above, te.server().f_46441_, false, false, true);
        }
        te.state.m_128379_("fabricating", false);
        te.progress = 0;
        te.changed();
    }

    private NodeFabrication() {
    }
}
