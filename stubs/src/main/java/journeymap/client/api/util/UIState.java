// Stand-in for JourneyMap's UIState: the state of the map view an overlay event happened in; called members only.
package journeymap.client.api.util;

public class UIState {
}
