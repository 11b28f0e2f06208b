/*
 * Lays research pages out into the sheets the reader draws. Consecutive prose pages (text,
 * dividers, items and illustrations) flow together: their content becomes one stream of elements
 * (wrapped text lines, dividers, item rows, pictures) poured onto sheets of the book's page size,
 * 139 wide and 191 high, or 166 on the first page, which carries the title. A sheet that fills up
 * continues on the next page, so one long text may take several pages. Other pages (images,
 * aspects, recipes, custom pages) keep a page of their own. Text written with the old markup (<BR>,
 * <LINE>, <IMG>) is split into its parts: breaks end paragraphs, rules become dividers and pictures
 * become illustrations. Anchors map the id of a page, and the id of its text, to the page where
 * its content starts.
 */
package me.evrimex.thaumacont.base.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.research.ResearchPage;
import me.evrimex.thaumacont.base.research.ResearchText;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class BookFlow {
    public static final int WIDTH = 139;
    public static final int PAGE_HEIGHT = 191;
    public static final int FIRST_PAGE_HEIGHT = 166;
    private static final int PARAGRAPH_GAP = 4;

    private BookFlow() {
    }

    /**
     * One thing on a sheet at y pixels below the sheet's top: a text line, or a widget page (a
     * divider, item row or illustration) taking height pixels, whose content starts topPad pixels
     * down and is contentHeight high.
     */
    public record Element(int y, FormattedCharSequence line, ResearchPage widget, int height, int topPad, int contentHeight) {
        static Element text(int y, FormattedCharSequence line, int height) {
            return new Element(y, line, null, height, 0, height);
        }
    }

    public record Sheet(List<Element> elements) {
        public Sheet { elements = List.copyOf(elements); }
    }

    /** The pages shown, the sheet of each prose page by its index, and the anchors. */
    public record Result(List<ResearchPage> pages, Map<Integer, Sheet> sheets, Map<String, Integer> anchors) {
        public Result { pages = List.copyOf(pages); sheets = Map.copyOf(sheets); anchors = Map.copyOf(anchors); }
    }

    public static boolean prose(ResearchPage page) {
        return switch (page.type()) {
            case TEXT, TEXT_CONCEALED, DIVIDER, ITEM, ILLUSTRATION -> true;
            default -> false;
        };
    }

    /** Whether the page's image is an animated GIF: a .gif file, or "gif": true in its properties. */
    public static boolean gif(ResearchPage page) {
        JsonObject properties = page.properties();
        if (properties.has("gif") && properties.get("gif").isJsonPrimitive()) return properties.get("gif").getAsBoolean();
        return page.image().map(image -> image.toLowerCase(java.util.Locale.ROOT).endsWith(".gif")).orElse(false);
    }

    /** An integer property of the page, or the fallback when it is missing or not a number. */
    public static int number(ResearchPage page, String name, int fallback) {
        JsonObject properties = page.properties();
        JsonElement value = properties.get(name);
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) return fallback;
        return value.getAsInt();
    }

    public static Result layout(Font font, List<ResearchPage> source, String reading, TCConfig.BookEmphasisMode emphasis) {
        Builder builder = new Builder(font);
        String locale = BookTypography.locale();
        for (ResearchPage page : source) {
            if (!prose(page)) {
                builder.single(page);
                continue;
            }
            builder.anchor(page.id(), page);
            switch (page.type()) {
                case TEXT, TEXT_CONCEALED -> {
                    page.text().filter(JsonElement::isJsonObject).map(text -> text.getAsJsonObject().get("id"))
                            .filter(JsonElement::isJsonPrimitive).ifPresent(id -> builder.anchor(id.getAsString(), page));
                    Component text = BookComponents.text(page.text().orElse(null), locale, emphasis);
                    String plain = text.getString();
                    if (plain.contains("<BR") || plain.contains("<LINE") || plain.contains("<IMG>")) {
                        for (ResearchText.Part part : ResearchText.parseForDisplay(plain)) {
                            if (part instanceof ResearchText.Text run) builder.text(page, BookTypography.normalizeResolvedString(run.value(), locale));
                            else if (part instanceof ResearchText.Break) builder.paragraph();
                            else if (part instanceof ResearchText.Rule) builder.widget(page, divider(), 8, 2, 4);
                            else if (part instanceof ResearchText.Picture picture) {
                                int w = Math.min(WIDTH, Math.round(picture.width() * picture.scale()));
                                int h = Math.round(picture.height() * picture.scale() * w / Math.max(1f, picture.width() * picture.scale()));
                                builder.widget(page, illustration(picture), h + 2, 1, h);
                            }
                        }
                    } else {
                        builder.text(page, text);
                    }
                    builder.paragraph();
                }
                case DIVIDER -> builder.widget(page, page, 8, 2, 4);
                case ITEM -> {
                    int size = Math.max(8, Math.min(32, number(page, "size", 16)));
                    builder.widget(page, page, size + 4, 2, size);
                }
                case ILLUSTRATION -> {
                    int sourceW = Math.max(1, number(page, "width", 64)), sourceH = Math.max(1, number(page, "height", 64));
                    int drawW = Math.min(WIDTH, number(page, "draw_width", sourceW));
                    int drawH = Math.min(PAGE_HEIGHT - 12, Math.round((float) sourceH * drawW / sourceW));
                    int extra = gif(page) ? 12 : 0;
                    builder.widget(page, page, drawH + extra + 2, 1, drawH + extra);
                }
                default -> {
                }
            }
        }
        return builder.finish();
    }

    private static ResearchPage divider() {
        return new ResearchPage(ResearchPage.Type.DIVIDER, "", Optional.empty(), Optional.empty(), Map.of(),
                new ResearchPage.Empty(), Optional.empty(), new JsonObject());
    }

    private static ResearchPage illustration(ResearchText.Picture picture) {
        JsonObject properties = new JsonObject();
        properties.addProperty("u", picture.u());
        properties.addProperty("v", picture.v());
        properties.addProperty("width", picture.width());
        properties.addProperty("height", picture.height());
        properties.addProperty("texture_width", 256);
        properties.addProperty("texture_height", 256);
        return new ResearchPage(ResearchPage.Type.ILLUSTRATION, "", Optional.empty(), Optional.of(picture.texture()), Map.of(),
                new ResearchPage.Empty(), Optional.empty(), properties);
    }

    /** Pours elements onto sheets. */
    private static final class Builder {
        private final Font font;
        private final List<ResearchPage> pages = new ArrayList<>();
        private final Map<Integer, Sheet> sheets = new HashMap<>();
        private final Map<String, Integer> anchors = new LinkedHashMap<>();
        private final List<String> pendingAnchors = new ArrayList<>();
        private List<Element> current;
        private int y;
        private boolean paragraphPending;

        Builder(Font font) {
            this.font = font;
        }

        private int capacity() {
            int index = current != null ? pages.size() - 1 : pages.size();
            return index == 0 ? FIRST_PAGE_HEIGHT : PAGE_HEIGHT;
        }

        void single(ResearchPage page) {
            close();
            resolve(pages.size());
            if (!page.id().isEmpty()) anchors.putIfAbsent(page.id(), pages.size());
            pages.add(page);
        }

        void anchor(String id, ResearchPage page) {
            if (id == null || id.isEmpty()) return;
            // The content starts on the sheet where the page's first element is placed.
            pendingAnchors.add(id);
        }

        private void resolve(int index) {
            for (String id : pendingAnchors) anchors.putIfAbsent(id, index);
            pendingAnchors.clear();
        }

        void paragraph() {
            if (current != null && !current.isEmpty()) paragraphPending = true;
        }

        void text(ResearchPage page, Component text) {
            List<FormattedCharSequence> lines = new ArrayList<>();
            BookTypography.inBook(() -> lines.addAll(font.m_92923_(text, WIDTH)));
            int height = font.f_92710_;
            for (FormattedCharSequence line : lines) {
                room(page, height);
                current.add(Element.text(y, line, height));
                y += height;
            }
        }

        void widget(ResearchPage owner, ResearchPage widget, int height, int topPad, int contentHeight) {
            room(owner, height);
            current.add(new Element(y, null, widget, height, topPad, contentHeight));
            y += height;
        }

        /** Makes sure a sheet is open with room for the height, opening the next page if not. */
        private void room(ResearchPage page, int height) {
            if (current != null && paragraphPending) {
                y += PARAGRAPH_GAP;
                paragraphPending = false;
            }
            if (current == null || y + height > capacity() && !current.isEmpty()) {
                close();
                current = new ArrayList<>();
                y = 0;
                pages.add(page);
            }
            resolve(pages.size() - 1);
        }

        private void close() {
            if (current != null) sheets.put(pages.size() - 1, new Sheet(current));
            current = null;
            paragraphPending = false;
        }

        Result finish() {
            resolve(current == null ? pages.size() : pages.size() - 1);
            close();
            return new Result(pages, sheets, anchors);
        }
    }
}
