// Stand-in for JourneyMap's FullscreenDisplayEvent: posted on the game bus while the fullscreen map builds; called members only.
package journeymap.client.api.event.forge;

import journeymap.client.api.display.ThemeButtonDisplay;
import net.minecraftforge.eventbus.api.Event;

public class FullscreenDisplayEvent extends Event {
    /** Asks add-ons for their buttons on the map's button row. */
    public static class AddonButtonDisplayEvent extends FullscreenDisplayEvent {
        private final ThemeButtonDisplay display;

        public AddonButtonDisplayEvent(ThemeButtonDisplay display) { this.display = display; }

        public ThemeButtonDisplay getThemeButtonDisplay() { return display; }
    }
}
