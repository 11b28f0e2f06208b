// Stand-in for Ponder's ElementLink: a handle to an element placed in a scene; called members only.
package net.createmod.ponder.api.element;

import java.util.UUID;

public class ElementLink<T> {
    private final Class<T> type;
    private final UUID id = UUID.randomUUID();

    public ElementLink(Class<T> type) { this.type = type; }
}
