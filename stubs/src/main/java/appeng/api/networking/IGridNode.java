// Stand-in for AE2's IGridNode: one member of an ME network; called members only.
package appeng.api.networking;

public interface IGridNode {
    /** The network this node belongs to. */
    IGrid getGrid();
}
