// Stand-in for CB Multipart's MultipartClientRegistry: the renderer of each part kind; called members only.
package codechicken.multipart.api;

import java.util.HashMap;
import java.util.Map;

import codechicken.multipart.api.part.MultiPart;
import codechicken.multipart.api.part.render.PartRenderer;

public final class MultipartClientRegistry {
    private static final Map<MultipartType<?>, PartRenderer<?>> RENDERERS = new HashMap<>();

    public static <T extends MultiPart> void register(MultipartType<T> type, PartRenderer<? super T> renderer) { RENDERERS.put(type, renderer); }

    public static PartRenderer<?> getRenderer(MultipartType<?> type) { return RENDERERS.get(type); }

    private MultipartClientRegistry() {}
}
