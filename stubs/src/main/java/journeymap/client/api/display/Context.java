// Stand-in for JourneyMap's Context: where on screen an overlay may show; called members only.
package journeymap.client.api.display;

public interface Context {
    enum UI { Any, Fullscreen, Minimap, Webmap }
}
