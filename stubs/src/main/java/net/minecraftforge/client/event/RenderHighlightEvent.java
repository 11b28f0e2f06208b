// Stand-in for Forge's RenderHighlightEvent: posted before the targeted block's outline is drawn.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class RenderHighlightEvent extends Event {
}
