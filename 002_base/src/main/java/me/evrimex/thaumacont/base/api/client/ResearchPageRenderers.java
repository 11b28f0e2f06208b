/*
 * Builds renderers for custom research pages from factories registered under a page id, each fed
 * the page's JSON data. Registration rejects duplicates and stores factories in a
 * ConcurrentHashMap. reload bumps a generation counter, so callers can compare a stored value with
 * generation() to tell whether reload ran since. Renderer mouse handlers default to false and
 * close does nothing, so a lambda only has to supply render.
 */
package me.evrimex.thaumacont.base.api.client;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import me.evrimex.thaumacont.base.client.ResearchReaderScreen;
import me.evrimex.thaumacont.base.research.ResearchPage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ResearchPageRenderers {
    public record Bounds(int x, int y, int width, int height) {
        /**
         * Half-open: the left and top edges are inside, the right and bottom edges outside. For
         * example, with x=10 and width=20, mx from 10 up to just under 30 is inside.
         */
        public boolean contains(double mx, double my) {
            return mx >= x && my >= y && mx < x + width && my < y + height;
        }
    }

    public record Context(ResearchReaderScreen screen, Bounds bounds) {}

    @FunctionalInterface public interface Renderer extends AutoCloseable {
        void render(Context context, GuiGraphics graphics, int mouseX, int mouseY, float partial);

        default boolean mouseClicked(Context context, double x, double y, int button) {
            return false;
        }

        default boolean mouseDragged(Context context, double x, double y,
                int button, double dx, double dy) {
            return false;
        }

        default boolean mouseReleased(Context context, double x, double y, int button) {
            return false;
        }

        default boolean mouseScrolled(Context context, double x, double y, double delta) {
            return false;
        }

        @Override default void close() {
        }
    }

    private static final Map<ResourceLocation, Function<JsonObject, Renderer>> FACTORIES = new ConcurrentHashMap<>();
    private static volatile long generation;
    public static void register(ResourceLocation id, Function<JsonObject, Renderer> factory) {
        if (FACTORIES.putIfAbsent(Objects.requireNonNull(id), Objects.requireNonNull(factory)) != null)
            throw new IllegalArgumentException("Duplicate research page renderer " + id);
    }
    public static void reload() {
        // Each call raises the counter by one, and the volatile field lets readers on other
        // threads see the latest written value.
        generation += 1;
    }
    public static long generation() {
        return generation;
    }
    /**
     * A factory that returns null throws. An id with no factory gets a fallback renderer that
     * passes "Missing page renderer: " plus the id, the bounds' x, y and width, and colour
     * 0x802020 to graphics.m_280554_.
     */
    public static Renderer create(ResearchPage.Custom page) {
        Function<JsonObject, Renderer> factory = FACTORIES.get(page.id());
        if (factory != null) return Objects.requireNonNull(factory.apply(page.data()));
        return (context, graphics, mouseX, mouseY, partial)
                -> graphics.m_280554_(Minecraft.m_91087_().f_91062_,
                        Component.m_237113_("Missing page renderer: "
                                + page.id()),
                        context.bounds.x, context.bounds.y, context.bounds.width,
                        0x802020);
    }
}
