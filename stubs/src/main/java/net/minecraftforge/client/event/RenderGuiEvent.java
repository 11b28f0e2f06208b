// Stand-in for Forge's RenderGuiEvent: posted around drawing the HUD; called members only.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class RenderGuiEvent extends Event {
}
