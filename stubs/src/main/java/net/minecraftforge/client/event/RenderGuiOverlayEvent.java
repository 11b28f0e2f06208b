// Stand-in for Forge's RenderGuiOverlayEvent: posted around drawing each HUD overlay; called members only.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class RenderGuiOverlayEvent extends Event {
}
