// Stand-in for JourneyMap's ClientEvent: an event of the map that plugins subscribe to; called members only.
package journeymap.client.api.event;

public class ClientEvent {
    public enum Type { DISPLAY_UPDATE, MAPPING_STARTED, MAPPING_STOPPED }

    public final Type type;

    public ClientEvent(Type type) { this.type = type; }
}
