// Stand-in for JourneyMap's ModPopupMenu: the right-click menu an overlay may add entries to; called members only.
package journeymap.client.api.display;

public interface ModPopupMenu {
}
