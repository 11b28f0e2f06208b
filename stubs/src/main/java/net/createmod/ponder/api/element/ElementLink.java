// Stand-in for Ponder's ElementLink; called members only.
package net.createmod.ponder.api.element;

public class ElementLink {
}
