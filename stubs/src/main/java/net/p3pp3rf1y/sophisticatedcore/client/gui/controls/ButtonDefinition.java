// Stand-in for Sophisticated Core's ButtonDefinition: how a button looks in each of its states; called members only.
package net.p3pp3rf1y.sophisticatedcore.client.gui.controls;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.UV;

public class ButtonDefinition {
    /** One state: its icon, tooltip, size and offset. */
    public record StateData(UV uv, Component tooltip, Dimension dimension, Position offset) {}

    /** A button that shows a state per value. */
    public static class Toggle<T> extends ButtonDefinition {
        private final Map<T, StateData> states;

        public Toggle(Map<T, StateData> states) { this.states = states; }

        public StateData state(T value) { return states.get(value); }
    }
}
