/*
 * Forge player event posted with the research key a server player completed; getPlayer casts the
 * entity back, which holds because the constructor only accepts a ServerPlayer.
 */
package me.evrimex.thaumacont.base.api.research;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Fired when a player completes a research entry.
 */
public class ResearchCompletedEvent extends PlayerEvent {

    private final String researchKey;

    public ResearchCompletedEvent(final ServerPlayer player, final String researchKey) {
        super(player);
        this.researchKey = researchKey;
    }

    public ServerPlayer getPlayer() {
        return (ServerPlayer) super.getEntity();
    }

    public String getResearchKey() {
        return this.researchKey;
    }
}
