/*
 * Forge player event posted with the aspect a server player discovered; listeners read the aspect
 * from a final field and the player through getPlayer.
 */
package me.evrimex.thaumacont.base.api.research;

import me.evrimex.thaumacont.base.api.aspects.Aspect;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Fired when a player discovers an aspect. */
public class AspectDiscoveredEvent extends PlayerEvent {

    private final Aspect aspect;

    public AspectDiscoveredEvent(final ServerPlayer player, final Aspect aspect) {
        super(player);
        this.aspect = aspect;
    }

    public ServerPlayer getPlayer() {
        // The cast holds because the only constructor accepts a ServerPlayer.
        return (ServerPlayer) super.getEntity();
    }

    public Aspect getAspect() {
        return this.aspect;
    }
}
