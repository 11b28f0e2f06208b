// Stand-in for GregTech CEu's MultiblockDisplayText: writes the usual status lines of a multiblock's screen; called members only.
package com.gregtechceu.gtceu.api.machine.multiblock;

import java.util.List;

import net.minecraft.network.chat.Component;

public final class MultiblockDisplayText {
    private MultiblockDisplayText() {}

    public static Builder builder(List<Component> text, boolean formed) { return new Builder(text, formed); }

    public static final class Builder {
        private final List<Component> text;
        private final boolean formed;
        private boolean working, active;

        Builder(List<Component> text, boolean formed) {
            this.text = text; this.formed = formed;
            if (!formed) text.add(Component.m_237115_("gtceu.multiblock.invalid_structure"));
        }

        public Builder setWorkingStatus(boolean working, boolean active) { this.working = working; this.active = active; return this; }
        public Builder addEnergyProductionLine(long voltage, long amperage) { if (formed) text.add(Component.m_237110_("gtceu.multiblock.max_energy_per_tick", voltage, amperage)); return this; }
        /**
         * checkEnergy is ignored and the paused line is added whenever formed, even while running;
         * the library adds it only when work is disabled.
         */
        public Builder addWorkPausedLine(boolean checkEnergy) { if (formed) text.add(Component.m_237115_("gtceu.multiblock.work_paused")); return this; }
        public Builder addWorkingStatusLine() { if (formed) text.add(Component.m_237115_(!working ? "gtceu.multiblock.work_paused" : active ? "gtceu.multiblock.running" : "gtceu.multiblock.idling")); return this; }
        public Builder addProgressLine(double progress, double max, double percent) { if (formed && active) text.add(Component.m_237110_("gtceu.multiblock.progress", (int) (percent * 100))); return this; }
    }
}
