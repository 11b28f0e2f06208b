/*
 * Client hooks on how research entries look: text tokens rewrite the text of one book entry (for
 * example to show the player's current key binding), icons replace the icon of a research with
 * another stack and overlays. Hooks run by priority, each receiving the previous one's result.
 */
package me.evrimex.thaumacont.base.api.client;

import java.util.List;
import java.util.function.BiFunction;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.research.ResearchDefinition;

import net.minecraft.resources.ResourceLocation;

public final class ResearchPresentationClient {
    /** The research whose icon is drawn, and the time it is drawn at. */
    public record Context(String research, long milliseconds) {}

    /** A research icon: the stack drawn and the textures drawn over it. */
    public record Icon(ResearchDefinition.Stack stack, List<ResourceLocation> overlays) {
        public Icon { overlays = List.copyOf(overlays); }
    }

    private record TextToken(String entry, BiFunction<String, String, String> rewrite) {}

    private static final ExtensionRegistry<TextToken> TEXT = new ExtensionRegistry<>();
    private static final ExtensionRegistry<BiFunction<Context, Icon, Icon>> ICONS = new ExtensionRegistry<>();

    private ResearchPresentationClient() {}

    /** Rewrites the text of one entry key; the function takes the language code and the text. */
    public static void registerTextToken(String id, int priority, String entry, BiFunction<String, String, String> rewrite) {
        TEXT.register(id, priority, new TextToken(entry, rewrite));
    }

    public static void registerIcon(String id, int priority, BiFunction<Context, Icon, Icon> icon) { ICONS.register(id, priority, icon); }

    /** The text of an entry after every token for it. */
    public static String text(String entry, String language, String text) {
        for (var token : TEXT.entries())
            if (token.value().entry().equals(entry)) text = token.value().rewrite().apply(language, text);
        return text;
    }

    /** The icon of a research after every icon hook. */
    public static Icon icon(Context context, Icon icon) {
        for (var hook : ICONS.entries()) icon = hook.value().apply(context, icon);
        return icon;
    }
}
