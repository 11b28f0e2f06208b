/*
 * Event posted with the server player who scanned, the scanned target and the ScanRules result;
 * all three are fixed at construction and exposed through getters, so listeners can read them but
 * not replace them.
 */
package me.evrimex.thaumacont.base.api.research;

import me.evrimex.thaumacont.base.research.ScanRules;
import me.evrimex.thaumacont.base.research.ScanTarget;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

/**
 * Scan event carrying the scanning player, the target and the scan result.
 */
public class ScanEvent extends Event {
    private final ServerPlayer player;
    private final ScanTarget target;
    private final ScanRules.Result result;

    public ScanEvent(ServerPlayer player, ScanTarget target, ScanRules.Result result) {
        this.player = player;
        this.target = target;
        this.result = result;
    }

    public ServerPlayer getPlayer() { return player; }
    public ScanTarget getTarget() { return target; }
    public ScanRules.Result getScanResult() { return result; }
}
