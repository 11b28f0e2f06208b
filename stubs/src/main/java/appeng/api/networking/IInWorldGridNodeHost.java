// Stand-in for AE2's IInWorldGridNodeHost: a block entity that joins an ME network; called members only.
package appeng.api.networking;

import net.minecraft.core.Direction;

public interface IInWorldGridNodeHost {
    /** The node exposed on a side, null when that side does not connect. */
    IGridNode getGridNode(Direction side);
}
