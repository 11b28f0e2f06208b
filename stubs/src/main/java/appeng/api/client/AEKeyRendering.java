// Stand-in for AE2's AEKeyRendering: the render handler of each key type; called members only.
package appeng.api.client;

import appeng.api.stacks.AEKey;
import appeng.api.stacks.AEKeyType;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AEKeyRendering {
    private static final Map<AEKeyType, AEKeyRenderHandler<?>> HANDLERS = new ConcurrentHashMap<>();

    /** Sets the handler of the type; a type takes one handler only. */
    public static <T extends AEKey> void register(AEKeyType type, Class<T> keyClass, AEKeyRenderHandler<T> handler) {
        if (HANDLERS.putIfAbsent(type, handler) != null) throw new IllegalStateException("Key type " + type.getId() + " already has a render handler");
    }

    /** The handler of the type, null when it has none. */
    public static AEKeyRenderHandler<?> get(AEKeyType type) { return HANDLERS.get(type); }

    private AEKeyRendering() {
    }
}
