/*
 * Announces a warp encounter of a fixed strength for a server player. Listeners may cancel it or
 * swap in a different event id, but they cannot change the strength.
 */
package me.evrimex.thaumacont.base.api.research;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/** Cancelable warp encounter event whose event id listeners may replace. */
@Cancelable
public class WarpEncounterEvent extends PlayerEvent {
    private ResourceLocation eventId;
    private final int strength;

    public WarpEncounterEvent(ServerPlayer player, ResourceLocation eventId, int strength) {
        super(player);
        this.eventId = eventId;
        this.strength = strength;
    }

    public ServerPlayer getPlayer() {
        // The cast always succeeds for events built by this constructor, which only accepts a
        // `ServerPlayer`.
        return (ServerPlayer) getEntity();
    }

    public ResourceLocation getEventId() {
        return eventId;
    }

    public void setEventId(ResourceLocation value) {
        // A listener's replacement id must be non-null, or this throws before the current id
        // changes.
        eventId = Objects.requireNonNull(value);
    }

    public int getStrength() {
        return strength;
    }
}
