// Stand-in for JourneyMap's IClientAPI: shows and removes overlays and subscribes to map events; called members only.
package journeymap.client.api;

import java.util.EnumSet;

import journeymap.client.api.display.MarkerOverlay;
import journeymap.client.api.event.ClientEvent;

public interface IClientAPI {
    void subscribe(String modId, EnumSet<ClientEvent.Type> types);

    void show(MarkerOverlay overlay) throws Exception;

    void remove(MarkerOverlay overlay);
}
