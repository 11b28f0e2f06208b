// Stand-in for JourneyMap's ThemeButtonDisplay: the fullscreen map's row of add-on buttons; called members only.
package journeymap.client.api.display;

import java.util.function.Consumer;

public interface ThemeButtonDisplay {
    /** A button that stays pressed or released. */
    interface ToggleButton {
        void setToggled(boolean toggled);
    }

    ToggleButton addThemeToggleButton(String labelKey, String iconPrefix, boolean toggled, Consumer<ToggleButton> onPress);
}
