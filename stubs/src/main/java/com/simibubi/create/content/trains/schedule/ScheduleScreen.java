// Stand-in for Create's ScheduleScreen; nothing is drawn; called members only.
package com.simibubi.create.content.trains.schedule;

import java.util.List;

import net.createmod.catnip.data.IntAttached;
import net.minecraft.client.gui.GuiGraphics;

public class ScheduleScreen {
    /** renderBg */
    protected void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {}

    protected void renderInput(GuiGraphics graphics, IScheduleInput input, int x, int y) {}

    /** The stations an input may name; the stand-in knows none. */
    protected List<IntAttached<String>> getViableStations(IScheduleInput input) { return List.of(); }
}
