// Stand-in for Ponder's SceneBuilder; called members only.
package net.createmod.ponder.api.scene;

public interface SceneBuilder {
}
