// Stand-in for Ponder's SceneBuildingUtil; called members only.
package net.createmod.ponder.api.scene;

public interface SceneBuildingUtil {
}
