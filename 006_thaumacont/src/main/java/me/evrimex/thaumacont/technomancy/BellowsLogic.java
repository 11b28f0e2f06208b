/*
 * The galvanized bellows: while it runs, it pays energy to keep the alchemical furnace it faces
 * burning, as an outside heater.
 */
package me.evrimex.thaumacont.technomancy;

import me.evrimex.thaumacont.base.content.AlchemyFurnaceBlockEntity;

public final class BellowsLogic {
    public static void tick(MachineEntity te) {
        if (te.ticks % 20L != 0L || !te.runs()) return;
        if (MachineLogic.loaded(te, te.m_58899_().m_121945_(te.facing())) instanceof AlchemyFurnaceBlockEntity furnace
                && furnace.receiveHeat(te.energy, TechConfig.BELLOWS.get(), false, false)) {
            te.pay(TechConfig.BELLOWS.get());
            te.active = true;
        } else {
            te.active = false;
        }
    }

    private BellowsLogic() {
    }
}
