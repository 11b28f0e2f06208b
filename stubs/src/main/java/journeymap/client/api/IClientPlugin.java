// Stand-in for JourneyMap's IClientPlugin: a plugin that gets the map API and its events; called members only.
package journeymap.client.api;

import journeymap.client.api.event.ClientEvent;

public interface IClientPlugin {
    void initialize(IClientAPI api);

    String getModId();

    void onEvent(ClientEvent event);
}
