// Stand-in for Tinkers' Construct's IModDataView: a tool's modifier data, here its slot counts; called members only.
package slimeknights.tconstruct.library.tools.nbt;

public interface IModDataView {
    /** Free slots of a kind, such as "upgrades" or "abilities". */
    int getSlots(String type);
}
