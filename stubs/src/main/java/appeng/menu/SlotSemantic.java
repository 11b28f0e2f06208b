// Stand-in for AE2's SlotSemantic: the role of a group of menu slots, which screens lay out together; called members only.
package appeng.menu;

public record SlotSemantic(String id, boolean playerSide) {
}
