// Stand-in for Sophisticated Core's ToggleButton: a button showing the state a getter reads and calling its action on click; called members only.
package net.p3pp3rf1y.sophisticatedcore.client.gui.controls;

import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

public class ToggleButton<T> {
    private final Position position;
    private final ButtonDefinition.Toggle<T> definition;
    private final IntConsumer onClick;
    private final Supplier<T> state;

    public ToggleButton(Position position, ButtonDefinition.Toggle<T> definition, IntConsumer onClick, Supplier<T> state) {
        this.position = position; this.definition = definition; this.onClick = onClick; this.state = state;
    }
}
