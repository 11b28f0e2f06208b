// Stand-in for Ponder's SceneBuildingUtil: helpers for picking positions of a scene; called members only.
package net.createmod.ponder.api.scene;

public interface SceneBuildingUtil {
    /** Makes selections of the scene's blocks. */
    interface SelectionUtil {
        Selection fromTo(int x1, int y1, int z1, int x2, int y2, int z2);

        Selection position(int x, int y, int z);
    }

    SelectionUtil select();
}
