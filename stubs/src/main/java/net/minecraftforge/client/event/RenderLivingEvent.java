// Stand-in for Forge's RenderLivingEvent: posted around drawing a living entity; called members only.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class RenderLivingEvent extends Event {
}
