// Stand-in for AE2's PinnedKeys: the keys pinned to the top of terminals; called members only.
package appeng.client.gui.me.common;

import java.util.LinkedHashSet;
import java.util.Set;

import appeng.api.stacks.AEKey;

public final class PinnedKeys {
    private static final Set<AEKey> PINNED = new LinkedHashSet<>();

    private PinnedKeys() {}

    public static void pinKey(AEKey key) { PINNED.add(key); }

    public static boolean isPinned(AEKey key) { return PINNED.contains(key); }

    public static boolean isEmpty() { return PINNED.isEmpty(); }
}
