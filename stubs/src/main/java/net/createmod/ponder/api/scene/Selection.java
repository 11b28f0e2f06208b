// Stand-in for Ponder's Selection; called members only.
package net.createmod.ponder.api.scene;

public interface Selection {
}
