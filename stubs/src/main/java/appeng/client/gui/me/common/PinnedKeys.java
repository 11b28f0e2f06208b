// Stand-in for AE2's PinnedKeys: the keys pinned to the top of terminals; none are pinned here; called members only.
package appeng.client.gui.me.common;

public final class PinnedKeys {
    private PinnedKeys() {}

    public static boolean isEmpty() { return true; }
}
