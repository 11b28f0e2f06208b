// Stand-in for Sophisticated Core's ButtonDefinitions: builds button definitions; called members only.
package net.p3pp3rf1y.sophisticatedcore.client.gui.controls;

import java.util.Map;

public final class ButtonDefinitions {
    private ButtonDefinitions() {}

    public static Map<Boolean, ButtonDefinition.StateData> getBooleanStateData(ButtonDefinition.StateData on, ButtonDefinition.StateData off) {
        return Map.of(true, on, false, off);
    }

    public static <T> ButtonDefinition.Toggle<T> createToggleButtonDefinition(Map<T, ButtonDefinition.StateData> states) {
        return new ButtonDefinition.Toggle<>(states);
    }
}
