// Stand-in for Ponder's EntityElement; called members only.
package net.createmod.ponder.api.element;

public interface EntityElement {
}
