// Stand-in for JourneyMap's client API: the overlays shown on the map, by id; the map itself is not drawn.
package journeymap.client.api.impl;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import journeymap.client.api.IClientAPI;
import journeymap.client.api.display.MarkerOverlay;
import journeymap.client.api.event.ClientEvent;

public final class ClientAPI implements IClientAPI {
    public static final ClientAPI INSTANCE = new ClientAPI();
    /** The overlays on the map, by their mod and id. */
    public final Map<String, MarkerOverlay> shown = new LinkedHashMap<>();
    /** Mapping here neither starts nor stops (no map is drawn), so no subscribed event is ever sent. */
    @Override
    public void subscribe(String modId, EnumSet<ClientEvent.Type> types) {}

    @Override
    public void show(MarkerOverlay overlay) { shown.put(overlay.getModId() + ":" + overlay.getId(), overlay); }

    @Override
    public void remove(MarkerOverlay overlay) { shown.remove(overlay.getModId() + ":" + overlay.getId()); }
}
