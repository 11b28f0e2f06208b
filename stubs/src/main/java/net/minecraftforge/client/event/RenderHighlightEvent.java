// Stand-in for Forge's RenderHighlightEvent: posted before the targeted block's outline is drawn.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class RenderHighlightEvent extends Event {
    private final net.minecraft.world.phys.HitResult target;

    protected RenderHighlightEvent(net.minecraft.world.phys.HitResult target) { this.target = target; }

    public net.minecraft.world.phys.HitResult getTarget() { return target; }

    /** Posted before a targeted block's outline is drawn; cancelling hides the outline. */
    @net.minecraftforge.eventbus.api.Cancelable
    public static class Block extends RenderHighlightEvent {
        public Block(net.minecraft.world.phys.BlockHitResult target) { super(target); }

        @Override
        public net.minecraft.world.phys.BlockHitResult getTarget() { return (net.minecraft.world.phys.BlockHitResult) super.getTarget(); }
    }
}
