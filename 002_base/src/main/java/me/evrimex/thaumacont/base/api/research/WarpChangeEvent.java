/*
 * Carries a pending warp change of one kind from a fixed starting value by an adjustable delta.
 * Listeners may cancel it or rewrite the delta, and `getAfter` gives the resulting value clamped
 * to the non-negative `int` range.
 */
package me.evrimex.thaumacont.base.api.research;

import me.evrimex.thaumacont.base.research.PlayerKnowledge;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/** Cancelable event carrying a pending warp change whose delta listeners may adjust. */
@Cancelable
public class WarpChangeEvent extends PlayerEvent {
    private final PlayerKnowledge.WarpKind kind;
    private final int before;
    private int delta;

    public WarpChangeEvent(ServerPlayer player, PlayerKnowledge.WarpKind kind, int before, int delta) {
        super(player);
        this.kind = kind;
        this.before = before;
        this.delta = delta;
    }

    public ServerPlayer getPlayer() {
        // The cast always succeeds for events built by this constructor, which only accepts a
        // `ServerPlayer`.
        return (ServerPlayer) getEntity();
    }

    public PlayerKnowledge.WarpKind getKind() {
        return kind;
    }

    public int getBefore() {
        return before;
    }

    public int getDelta() {
        return delta;
    }

    public void setDelta(int delta) {
        // Any value is accepted, and the clamp happens only when `getAfter` is read.
        this.delta = delta;
    }

    public int getAfter() {
        // The sum is taken in `long` so it cannot overflow before clamping. For example, before 10
        // with delta -15 gives 0, and before `Integer.MAX_VALUE` with delta 5 stays at
        // `Integer.MAX_VALUE`.
        return (int) Math.max(0, Math.min(Integer.MAX_VALUE, (long) before + delta));
    }
}
