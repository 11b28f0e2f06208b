// Stand-in for AE2's ToolboxMenu: the network tool's extra slots in a machine menu; the stand-in has no network tool, so there are none to follow.
package appeng.menu;

public class ToolboxMenu {
    /** Follows the player's network tool each tick; with none, there is nothing to do. */
    public void tick() { }
}
