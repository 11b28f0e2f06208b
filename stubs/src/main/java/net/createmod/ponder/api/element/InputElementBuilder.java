// Stand-in for Ponder's InputElementBuilder; called members only.
package net.createmod.ponder.api.element;

public interface InputElementBuilder {
}
