// Stand-in for Ponder's EntityElement: an entity shown in a scene; called members only.
package net.createmod.ponder.api.element;

public interface EntityElement {
}
