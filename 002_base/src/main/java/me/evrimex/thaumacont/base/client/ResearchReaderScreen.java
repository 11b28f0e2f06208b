/*
 * Shows one research entry as a two-page spread over the book texture and routes mouse and key
 * input to page turns, linked research, recipe links, tutorials, GIF controls and embedded custom
 * page renderers. The navigation object owns which pages are visible. It calls formatPages as its
 * layout callback, which runs pages through amendments and BookFlow and caches the result until
 * language, config modes, knowledge revision, text resources or the page list change. Each render
 * clears hover state, draws both sides and records hit areas plus one deferred tooltip, so input
 * handlers act on what the last frame drew. Moving to the browser, a tutorial or the recipe viewer
 * sets returning, which keeps the book session open when this screen is removed.
 */
package me.evrimex.thaumacont.base.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.api.client.ClientAspectViews;
import me.evrimex.thaumacont.base.api.client.ResearchBookTutorials;
import me.evrimex.thaumacont.base.api.client.ResearchPageRenderers;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.content.TCSounds;
import me.evrimex.thaumacont.base.content.ThaumonomiconItem;
import me.evrimex.thaumacont.base.research.ResearchBookNavigation;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.base.research.ResearchDefinition;
import me.evrimex.thaumacont.base.research.ResearchDisplayItems;
import me.evrimex.thaumacont.base.research.ResearchPage;
import me.evrimex.thaumacont.base.research.ResearchPageRecipes;
import me.evrimex.thaumacont.base.research.ResearchPages;
import me.evrimex.thaumacont.base.research.ResearchRecipeLinks;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.joml.Vector2i;
import org.lwjgl.glfw.GLFW;

public class ResearchReaderScreen extends Screen {
    private static final ResourceLocation BOOK = ResourceLocation.parse("thaumacontinuum:textures/gui/gui_researchbook.png");
    private final ResearchBrowserScreen tree;
    private final ResearchBookNavigation navigation;
    private final RecipePainter recipes;
    /**
     * Layout from the last formatPages pass. resetText sets it to null, and until navigation lays
     * pages out again prose draws nothing.
     */
    private BookFlow.Result flow;
    private final BookAmendments.View amendments = new BookAmendments.View();
    /**
     * GIF players keyed by page id and reused across frames. Ids whose GIF failed to load are kept
     * in failedImages so loading is not retried every frame.
     */
    private final Map<String, BookImage> animations = new HashMap<>();
    private final Set<String> failedImages = new HashSet<>();
    private record AnimationButton(int x, int y, int width, BookImage image, boolean replay) {}
    /**
     * Rebuilt every render from the GIF pages drawn. A replay entry restarts its image, and the
     * other entry toggles play and pause.
     */
    private final List<AnimationButton> animationButtons = new ArrayList<>();
    /**
     * Style under the cursor in the last frame. A left click passes it to the style click handler.
     */
    private Style hoveredStyle;
    /**
     * Cache keys for formatPages. sourcePages holds the amended list that was last laid out, and
     * -1 is the marker resetText writes so the next call lays out again.
     */
    private List<ResearchPage> sourcePages = List.of();
    private List<ResearchPage> formattedPages = List.of();
    private Language layoutLanguage;
    private long layoutKnowledge = -1;
    private long layoutResources = -1;
    private TCConfig.LegacyTextMode layoutTextMode;
    private TCConfig.BookEmphasisMode layoutEmphasisMode;
    /**
     * Top-left corner of a 256x181 area centred on the screen, computed on init; all page content
     * is placed relative to it.
     */
    private int left;
    private int top;
    /**
     * Set just before switching to the browser, a tutorial or the recipe viewer, so that removal
     * does not close the book session.
     */
    private boolean returning;

    /**
     * Five pixels below the bottom edge of the 181-high page area.
     */
    int recipeFooterY() {
        return top + 186;
    }

    private record CustomView(ResearchPage page, ResearchPageRenderers.Renderer renderer, ResearchPageRenderers.Context context) {}
    /**
     * Keyed by side, where 0 is the left page and 1 is the right page. Each view keeps the page
     * object it was created for, so a different page or different bounds forces a new renderer.
     */
    private final Map<Integer, CustomView> customViews = new HashMap<>();
    /**
     * Renderer generation seen when custom views were last closed. A mismatch at render time
     * triggers resetText, which closes every view.
     */
    private long customGeneration = -1;
    /**
     * View that accepted the last mouse press. It receives drags until the release clears it.
     */
    private CustomView captured;
    /**
     * Deferred tooltip draw, run after both pages, arrows and buttons are drawn. Only the last
     * assignment in a frame is shown.
     */
    private Runnable tooltip;
    /**
     * Scroll state for hover text too long for the screen. The offset survives across frames while
     * the same text stays hovered, and it resets when the text changes.
     */
    private Component longTooltip;
    private int tooltipOffset;
    private int tooltipMaxOffset;
    private boolean scrollableTooltip;
    /**
     * Closes every custom renderer and drops the capture. It then records the current generation
     * so the render check does not fire again until renderers change.
     */
    private void closeCustomPages() {
        captured = null;
        customViews.values().forEach(view -> view.renderer().close());
        customViews.clear();
        customGeneration = ResearchPageRenderers.generation();
    }
    /**
     * Gives a custom page the area from y down to the bottom of the book, 139 wide; for example, y
     * = top + 15 gives height 166. A view is reused only for the same page object and equal
     * bounds, and the old renderer is closed before being replaced.
     */
    private void customPage(GuiGraphics graphics, ResearchPage page, int side, int x, int y, int mx, int my, float partial) {
        ResearchPageRenderers.Bounds bounds = new ResearchPageRenderers.Bounds(x, y, 139, top + 181 - y);
        CustomView view = customViews.get(side);
        if (view == null || view.page() != page || !view.context().bounds().equals(bounds)) {
            if (view != null) view.renderer().close();
            view = new CustomView(page, ResearchPageRenderers.create((ResearchPage.Custom) page.recipe()),
                    new ResearchPageRenderers.Context(this, bounds));
            customViews.put(side, view);
        }
        // The region and pose set here are undone in finally even if the renderer throws. The tint
        // is reset to 1,1,1,1 so a renderer cannot leave its colour on later drawing.
        graphics.m_280588_(x, y, x + bounds.width(), y + bounds.height());
        graphics.m_280168_().m_85836_();
        try {
            view.renderer().render(view.context(), graphics, mx, my, partial);
        } finally {
            graphics.m_280168_().m_85849_();
            graphics.m_280618_();
            graphics.m_280246_(1, 1, 1, 1);
        }
    }
    /**
     * Copy of the item under the cursor in the last frame. It feeds the recipe viewer query and
     * the W tutorial key, and a non-empty value blocks right-click closing.
     */
    private ItemStack hoveredItem = ItemStack.f_41583_;
    /**
     * Research key under the cursor, from the title or a research link. An empty string means
     * none, and a left click on a non-empty value tries guidance first.
     */
    private String hoveredResearch = "";
    private record TutorialButton(int x, int y, ResourceLocation target) {}
    private final List<TutorialButton> tutorials = new ArrayList<>();
    /**
     * Ticked only while an aspects page is visible, and read by the sources tooltip.
     */
    private final ResearchAspectSources aspectSources = new ResearchAspectSources();
    private record RecipeLink(int x, int y, int size, ResearchRecipeLinks.Target target) {}
    /**
     * Recipe link hit areas, added by ingredientTooltip only for the hovered ingredient and
     * cleared every render.
     */
    private final List<RecipeLink> links = new ArrayList<>();
    /**
     * Built lazily on the first ingredient tooltip and then kept for the life of the screen.
     */
    private ResearchRecipeLinks recipeLinks;
    /**
     * Reset by resetText, so cycling displays restart whenever the page changes.
     */
    private long cycleStart;
    /**
     * Draws recipe-type pages. It receives this screen so it can register tooltips and links
     * through the public helpers, and it receives side so it can place itself.
     */
    @FunctionalInterface
    public interface RecipePainter {void draw(ResearchReaderScreen screen, GuiGraphics graphics, ResearchPage page, int side, int x, int y, int mouseX, int mouseY);}

    /**
     * All three collaborators are required; passing null fails here instead of on the first frame.
     */
    public ResearchReaderScreen(ResearchBrowserScreen tree, ResearchBookNavigation navigation, RecipePainter recipes) {
        super(Component.m_237113_("Thaumonomicon"));
        this.tree = Objects.requireNonNull(tree);
        this.navigation = Objects.requireNonNull(navigation);
        this.recipes = Objects.requireNonNull(recipes);
    }

    /**
     * Centres the page area; for example, a 427x240 screen gives left 85 and top 29. It then drops
     * cached text and hands formatPages to navigation as the layout callback.
     */
    @Override protected void m_7856_() {
        left = (this.f_96543_ - 256) / 2;
        top = (this.f_96544_ - 181) / 2;
        returning = false;
        resetText();
        navigation.pageLayout(this::formatPages);
    }

    /**
     * The cache check compares every input the layout depends on. Config modes and language are
     * compared by identity, and the page list by equals.
     */
    private List<ResearchPage> formatPages(List<ResearchPage> source) {
        source = amendments.visible(source);
        Language language = Language.m_128107_();
        TCConfig.LegacyTextMode textMode = TCConfig.CLIENT.legacyTextMode.get();
        TCConfig.BookEmphasisMode emphasisMode = TCConfig.CLIENT.bookEmphasisMode.get();
        if (layoutTextMode == textMode && layoutEmphasisMode == emphasisMode
                && source.equals(sourcePages) && layoutLanguage == language
                && layoutKnowledge == ClientKnowledge.revision()
                && layoutResources == BookTextResources.generation()) return formattedPages;
        layoutTextMode = textMode; layoutEmphasisMode = emphasisMode;
        layoutResources = BookTextResources.generation(); layoutKnowledge = ClientKnowledge.revision();
        // Only a language change discards GIF players and failure marks, so images load again
        // under the new language.
        if (layoutLanguage != language) {
            animations.values().forEach(BookImage::close);
            animations.clear();
            failedImages.clear();
        }
        // Stores a copy of the amended list, so later changes to the caller's list cannot fake a
        // cache hit.
        sourcePages = List.copyOf(source);
        layoutLanguage = language;
        // Layout uses the screen font, the key of the research being read ("" if none) and the
        // emphasis mode. Anchors and sheets from this result are read later by prose and follow.
        flow = BookFlow.layout(this.f_96547_, source, navigation.reading().orElse(""), emphasisMode);
        formattedPages = flow.pages();
        return formattedPages;
    }

    @Override public boolean m_7043_() {return false;}
    @Override public void m_86600_() {
        // Leaves the screen entirely when the session for the tree's opening is no longer active.
        if (!ClientBookSession.active(tree.opening())) {this.f_96541_.m_91152_(null); return;}
        // Ticks the browser too, so its state keeps advancing while an entry is read.
        tree.m_86600_();
        if (navigation.visiblePages().stream().anyMatch(p -> p.type() == ResearchPage.Type.ASPECTS)) aspectSources.tick();
        // With no research being read there is nothing to show, so control returns to the browser.
        if (navigation.reading().isEmpty()) this.m_7379_();
    }

    @Override public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Renderers changed since the views were built, so all text and views are rebuilt before
        // drawing.
        if (customGeneration != ResearchPageRenderers.generation()) resetText();
        // Hover state, tooltip and hit areas are per-frame, so they are cleared before the pages
        // register them again.
        tooltip = null; scrollableTooltip = false; hoveredStyle = null; animationButtons.clear(); hoveredItem = ItemStack.f_41583_; hoveredResearch = ""; tutorials.clear(); links.clear();
        this.m_280273_(g);
        g.m_280168_().m_85836_();
        try {
            // The background is drawn at 1.3 scale and centred on its own; for example, on a
            // 480-wide screen it starts at (480 - 332.8) / 2 = 73.6. Page content still uses the
            // unscaled left and top values.
            g.m_280168_().m_252880_((f_96543_ - 256f * 1.3f) / 2, (f_96544_ - 181f * 1.3f) / 2, 0f);
            g.m_280168_().m_85841_(1.3f, 1.3f, 1);
            LegacyGui.blit(g, BOOK, 0, 0, 0, 0, 256, 181);
        } finally { g.m_280168_().m_85849_(); }
        List<ResearchPage> pages = navigation.visiblePages();
        // Drops views whose side now shows a different page object or lies past the end of the
        // list. Each dropped view is closed, and the capture is released if it pointed at one.
        customViews.entrySet().removeIf(entry -> {
            int index = navigation.spread() + entry.getKey();
            boolean stale = index >= pages.size() || pages.get(index) != entry.getValue().page();
            if (stale) {
                if (captured == entry.getValue()) captured = null;
                entry.getValue().renderer().close();
            }
            return stale;
        });
        BookTypography.inBook(() -> {
        for (int side = 0; side < 2; side++) {
            int index = navigation.spread() + side;
            if (index >= pages.size()) continue;
            int y = top;
            // The first page of an entry carries the title between two bars and starts its content
            // 25 pixels lower.
            if (index == 0) {
                LegacyGui.blit(g, BOOK, left + 4, top - 13, 24, 184, 96, 4);
                LegacyGui.blit(g, BOOK, left + 4, top + 4, 24, 184, 96, 4);
                MutableComponent name = Component.m_237115_("tc.research_name." + navigation.reading().orElseThrow());
                // Shrinks the title to fit 130 pixels and never enlarges it; a name 260 wide gets
                // scale 0.5. The Math.max guard avoids dividing by zero for an empty name.
                float scale = Math.min(1f, 130f / Math.max(1, this.f_96547_.m_92852_(name)));
                g.m_280168_().m_85836_();
                try {g.m_280168_().m_252880_(left + 52, top - 6, 0f); g.m_280168_().m_85841_(scale, scale, 1f); g.m_280614_(this.f_96547_, name, -this.f_96547_.m_92852_(name) / 2, 0, 0x303030, false);} finally {g.m_280168_().m_85849_();}
                if (inside(mx, my, left - 15, top - 13, 139, 20)) hoveredResearch = navigation.reading().orElse("");
                y += 25;
            }
            ResearchPage page = pages.get(index);
            switch (page.type()) {
                // The right page sits 152 pixels right of the left one. Prose and custom pages
                // start 10 pixels above y and run to the bottom of the book.
                case DIVIDER, ITEM, ILLUSTRATION, TEXT, TEXT_CONCEALED -> prose(g, page, side, left - 15 + side * 152, y - 10, top + 181 - (y - 10), mx, my);
                case CUSTOM -> customPage(g, page, side, left - 15 + side * 152, y - 10, mx, my, pt);
                // Images are capped at 160 high, and 12 pixels are left for the play and replay
                // row when the page is a GIF. Width keeps a 128:160 ratio, so a height of 140
                // gives a width of 112.
                case IMAGE -> { int h = Math.min(160, top + 181 - y  - (BookFlow.gif(page) ? 12 : 0)); image(g, page, left - 8 + side * 152, y, Math.round(128 * h / 160f), h); }
                case ASPECTS -> aspects(g, page, left - 8 + side * 152, y - 8, mx, my);
                // Every recipe page gets the same x; the painter uses side to place its half.
                default -> recipes.draw(this, g, page, side, left - 4, y - 8, mx, my);
            }
            // Compound crafting pages can offer a 32x16 tutorial button above their side of the
            // book. The target depends on the cycle time, so it may change as displays rotate.
            if (page.type() == ResearchPage.Type.COMPOUND_CRAFTING) {
                Optional<ResourceLocation> tutorial = ResearchBookTutorials.structureId(navigation.reading().orElse(""), page, cycleMillis());
                if (tutorial.isPresent()) {
                    int bx = left + 91 + side * 152, by = top - 23; tutorials.add(new TutorialButton(bx, by, tutorial.get()));
                    boolean hover = inside(mx, my, bx, by, 32, 16); g.m_280509_(bx, by, bx + 32, by + 16, hover ? 0xFF40372D : 0xFF241E19);
                    g.m_280653_(f_96547_, Component.m_237115_("thaumacontinuum.research.ponder"), bx + 16, by + 4, 0xFFF3C8);
                }
            }
        }
        });
        // The previous arrow shows when spread is above 0, and the next arrow when a later spread
        // exists; with 5 pages and spread 2, 2 < 3 shows the next arrow.
        if (navigation.spread() > 0) LegacyGui.blit(g, BOOK, left - 16, top + 190, 0, 184, 12, 8);
        if (navigation.spread() < pages.size() - 2) LegacyGui.blit(g, BOOK, left + 262, top + 190, 12, 184, 12, 8);
        if (navigation.hasHistory() ) LegacyGui.blit(g, BOOK, left + 118, top + 189, 38, 202, 20, 12);
        // The tooltip is drawn after all page content so it lies over it.
        if (tooltip != null) tooltip.run();
        super.m_88315_(g, mx, my, pt);
    }

    /**
     * Draws the laid-out sheet for this page index inside a region 139 wide. Text lines, dividers,
     * items and illustrations come from BookFlow elements at their precomputed y offsets.
     */
    private void prose(GuiGraphics g, ResearchPage page, int side, int x, int y, int height, int mx, int my) {
        BookFlow.Sheet layout = flow == null ? null : flow.sheets().get(navigation.spread() + side);
        if (layout == null) return;
        g.m_280588_(x, y, x + 139, y + height);
        try {
            for (BookFlow.Element e : layout.elements()) {
                int ey = y + e.y();
                if (e.line() != null) {
                    // After drawing the line, walks it one code point at a time and advances a
                    // cursor by each glyph's styled width. An aspect icon is painted at the cursor
                    // wherever the style carries an aspect_icon action.
                    g.m_280649_(f_96547_, e.line(), x, ey, 0, false); float[] cursor = {x};
                    e.line().m_13731_((i, style, codePoint) -> {
                        String action = BookComponents.currentAction(style.m_131189_());
                        if (action != null && action.startsWith("thaumacontinuum:aspect_icon/")) {
                            Aspect aspect = TCAspects.catalog().require(action.substring("thaumacontinuum:aspect_icon/".length()));
                            icon(g, aspect, (int) cursor[0], ey, 9);
                        }
                        cursor[0] += f_96547_.m_92865_().m_92384_(FormattedText.m_130762_(new String(Character.toChars(codePoint)), style));
                        return true;
                    });
                    // For a hovered line, the style at the mouse's horizontal offset becomes the
                    // click target and tooltip source. continue skips the widget handling because
                    // text elements have no widget.
                    if (inside(mx, my, x, ey, 139, f_96547_.f_92713_)) {hoveredStyle = f_96547_.m_92865_().m_92338_(e.line(), mx - x); componentTooltip(g, hoveredStyle, mx, my);} continue;
                }
                ResearchPage element = e.widget();
                switch (element.type()) {
                    case DIVIDER -> LegacyGui.blit(g, BOOK, x + 69 - 48, ey + 2, 24, 184, 96, 4);
                    case ITEM -> {
                        int itemY = ey + e.topPad();
                        // Research link icons keep only keys that exist in the bundled catalog and
                        // are enabled, centred as a row; three 16-pixel icons start at x + (139 -
                        // 48) / 2 = x + 45.
                        if (element.properties().has("research_links")) {
                            List<String> keys = element.properties().getAsJsonArray("research_links").asList().stream()
                                    .map(JsonElement::getAsString).filter(key -> ResearchCatalogs.bundled().find(key).filter(ResearchCatalogs::enabled).isPresent()).toList();
                            int size = Math.min(16, e.contentHeight()); int ix = x + (139 - size * keys.size()) / 2;
                            for (String key : keys) {
                                ResearchLinkIcons.draw(g, key, ix, itemY, size, 1);
                                if (inside(mx, my, ix, itemY, size, size)) {
                                    String target = "thaumacontinuum:book/research/" + BookComponents.encode(key) + "#";
                                    // The tooltip is built from a research target, but the stored
                                    // click style swaps in a locate target, so clicking the icon
                                    // jumps to the research in the browser.
                                    Style style = Style.f_131099_.m_131142_(new ClickEvent(ClickEvent.Action.CHANGE_PAGE, target));
                                    componentTooltip(g, style, mx, my);
                                    hoveredStyle = style.m_131142_(new ClickEvent(ClickEvent.Action.CHANGE_PAGE, "thaumacontinuum:book/locate/" + BookComponents.encode(key)));
                                }
                                ix += size;
                            }
                            continue;
                        }
                        List<JsonElement> stacks = new ArrayList<>(); JsonObject properties = element.properties();
                        // Accepts either an "items" array or a single "item". Every stack is
                        // scaled from 16 pixels to the element's content height and centred as a
                        // row.
                        if (properties.has("items")) properties.getAsJsonArray("items").forEach(stacks::add); else stacks.add(properties.get("item"));
                        int size = e.contentHeight(); int ix = x + (139 - size * stacks.size()) / 2;
                        for (JsonElement json : stacks) {
                            ItemStack stack = BookComponents.item(json); g.m_280168_().m_85836_();
                            try {g.m_280168_().m_252880_(ix, itemY, 0f); g.m_280168_().m_85841_(size / 16f, size / 16f, 1f); g.m_280480_(stack, 0, 0);} finally {g.m_280168_().m_85849_();}
                            if (inside(mx, my, ix, itemY, size, size)) itemTooltip(g, stack, mx, my);
                            ix += size;
                        }
                    }
                    case ILLUSTRATION -> {
                        // An illustration keeps its source aspect ratio, capped at the page width.
                        // A 128x64 source drawn 32 high becomes 64 wide, and a source height of 0
                        // is treated as 1.
                        int sourceH = Math.max(1, BookFlow.number(element, "height", 64));
                        int drawH = e.height() - (BookFlow.gif(element) ? 12 : 0);
                        int drawW = Math.min(139, Math.round((float) BookFlow.number(element, "width", 64) * drawH / sourceH));
                        image(g, element, x + (139 - drawW) / 2, ey, drawW, drawH);
                    }
                }
            }
        } finally {g.m_280618_();}
    }

    /**
     * Does nothing when the page has no image.
     */
    private void image(GuiGraphics g, ResearchPage page, int x, int y, int w, int h) {
        if (page.image().isEmpty()) return;
        ResourceLocation resource = ResourceLocation.parse(page.image().get());
        // Static IMAGE pages stretch a full 128x160 texture. Other pages draw a sub-region whose
        // u, v, size and texture size come from properties, defaulting to 0, 0, 64x64 in a 256x256
        // texture.
        if (!BookFlow.gif(page)) { if (page.type() == ResearchPage.Type.IMAGE) g.m_280411_(resource, x, y, w, h, 0, 0, 128, 160, 128, 160); else LegacyGui.blit(g, resource, x, y, w, h, BookFlow.number(page, "u", 0), BookFlow.number(page, "v", 0), BookFlow.number(page, "width", 64), BookFlow.number(page, "height", 64), BookFlow.number(page, "texture_width", 256), BookFlow.number(page, "texture_height", 256)); return; }
        // A GIF that failed before shows a short notice instead of trying again.
        if (failedImages.contains(page.id())) {g.m_280056_(this.f_96547_, "[GIF unavailable]", x, y, 0x993333, false); return;}
        BookImage animation = animations.get(page.id());
        // Each page id loads its GIF once. A load failure is logged, remembered and leaves the
        // area blank for this frame.
        if (animation == null) try {animation = new BookImage(resource); animations.put(page.id(), animation);} catch (Exception error) {failedImages.add(page.id()); ThaumaContinuum.LOGGER.warn("Cannot load book GIF {}", resource, error); return;}
        // Scales the GIF to fit inside w by h without distortion and centres it horizontally. A
        // 100x50 GIF in 128x160 gives fit = min(1.28, 3.2) = 1.28, so it draws at 128x64.
        float fit = Math.min(w / (float) animation.width(), h / (float) animation.height()); int drawW = Math.max(1, Math.round(animation.width() * fit)), drawH = Math.max(1, Math.round(animation.height() * fit)); x += (w - drawW) / 2; w = drawW; h = drawH;
        // Play or pause and replay buttons, each 30 wide with a 2 pixel gap, sit 1 pixel below the
        // image. Their hit areas are registered for the click handler.
        animation.draw(g, x, y, w, h); int by = y + h + 1; g.m_280509_(x, by, x + 30, by + 10, 0xFF40372D); g.m_280509_(x + 32, by, x + 62, by + 10, 0xFF40372D);
        g.m_280653_(this.f_96547_, Component.m_237115_(animation.playing() ? "thaumacontinuum.book.pause" : "thaumacontinuum.book.play"), x + 15, by + 1, 0xFFF3C8);
        g.m_280653_(this.f_96547_, Component.m_237115_("thaumacontinuum.book.replay"), x + 47, by + 1, 0xFFF3C8);
        animationButtons.add(new AnimationButton(x, by, 30, animation, false));
        animationButtons.add(new AnimationButton(x + 32, by, 30, animation, true));
    }

    /**
     * Hover events take priority. An item hover records a copy of the stack, and hover text
     * becomes the tooltip. Otherwise book click targets give aspect or research tooltips.
     */
    private void componentTooltip(GuiGraphics g, Style style, int mx, int my) {
        if (style == null) return;
        if (style.m_131186_() != null) {
            HoverEvent.ItemStackInfo stack = style.m_131186_().m_130823_(HoverEvent.Action.f_130832_); if (stack != null) hoveredItem = stack.m_130898_().m_41777_();
            Component text = style.m_131186_().m_130823_(HoverEvent.Action.f_130831_);
            if (text != null) {
                // Wraps to the screen width minus 24, clamped between 40 and 360. The visible line
                // count is (height - 32) / 10 - 1, at least 1, so a 240-high screen shows 20
                // lines.
                List<FormattedCharSequence> lines = f_96547_.m_92923_(text, Math.min(360, Math.max(40, f_96543_ - 24))); int visible = Math.max(1, (f_96544_ - 32) / 10 - 1);
                if (lines.size() > visible) {
                    // Longer text becomes a scrollable window. A new text restarts at the top, and
                    // the offset is clamped in case the text shrank.
                    if (!text.equals(longTooltip)) { longTooltip = text.m_6881_(); tooltipOffset = 0; } tooltipMaxOffset = lines.size() - visible; tooltipOffset = Math.min(tooltipOffset, tooltipMaxOffset); scrollableTooltip = true;
                    List<FormattedCharSequence> page = new ArrayList<>(lines.subList(tooltipOffset, tooltipOffset + visible));
                    String hint = BookTypography.locale().startsWith("zh") ? "滚轮滚动" : "Scroll to read";
                    page.add(Component.m_237113_(hint).m_130946_(" (" + (tooltipOffset + 1) + "–" + (tooltipOffset + visible) + "/" + lines.size() + ")").m_130940_(ChatFormatting.GRAY).m_7532_());
                    // Positions the window 12 pixels right of and above the cursor, kept at least
                    // 8 pixels from each screen edge.
                    tooltip = () -> g.m_280547_(f_96547_, page, (sw, sh, px, py, tw, th) -> new Vector2i(Mth.m_14045_(px + 12, 8, Math.max(8, sw - tw - 8)), Mth.m_14045_(py - 12, 8, Math.max(8, sh - th - 12))), mx, my); return;
                }
            }
            tooltip = () -> g.m_280304_(f_96547_, style, mx, my); return;
        }
        // Without a hover event, only click values with the book prefix produce a tooltip.
        ClickEvent click = style.m_131182_(); if (click == null || !BookComponents.currentAction(click.m_130623_()).startsWith("thaumacontinuum:book/")) return;
        String target = BookComponents.currentAction(click.m_130623_()).substring("thaumacontinuum:book/".length());
        if (target.startsWith("aspect/")) {
            // An aspect tooltip shows the name and description. Compound aspects also show their
            // components when the RESEARCHER1 entry is readable.
            Aspect aspect = TCAspects.catalog().require(target.substring(7)); tooltip = () -> {List<Either<FormattedText, TooltipComponent>> elements = new ArrayList<>();elements.add(Either.left(Component.m_237113_(ClientAspectViews.view(aspect).displayName()).m_130940_(ChatFormatting.AQUA)));elements.add(Either.left(Component.m_237115_(ClientAspectViews.view(aspect).descriptionKey()).m_130940_(ChatFormatting.GRAY)));if (navigation.canRead("RESEARCHER1") && !aspect.isPrimal()) elements.add(Either.right(new AspectTooltips.Data(List.of(new AspectTooltips.Row(Component.m_237119_(), aspect.components().stream().map(tag -> new AspectTooltips.Cell(tag, "")).toList())), 80)));g.renderComponentTooltipFromElements(f_96547_, elements, mx, my - 8, ItemStack.f_41583_);};
        } else if (target.startsWith("research/")) {
            // Drops any anchor after '#' and decodes the key. Hidden research gets no tooltip and
            // no hover key.
            String key = BookComponents.uncode(target.substring(9).split("#", -1)[0]); if (BookComponents.hidden(key)) return;
            // The tooltip appears only when the browser has a hint for a searchable node with this
            // key, but the hover key is set either way.
            hoveredResearch = key; navigation.searchable().stream().filter(node -> node.research().key().equals(key)).findFirst().ifPresent(node -> tree.hint(node).ifPresent(hint -> tooltip = () -> ResearchNodeTooltip.drawNative(g, f_96547_, node, hint, mx, my, f_96543_)));
        }
    }

    /**
     * Lists aspects sorted by key, one per 50-pixel row. Compound aspects show their first two
     * components after = and +, and hovering an aspect's 40x40 box enlarges its icon and shows
     * where the aspect comes from.
     */
    private void aspects(GuiGraphics g, ResearchPage page, int x, int y, int mouseX, int mouseY) {
        int row = 0;
        for (var entry : page.aspects().entrySet().stream().sorted(Map.Entry.comparingByKey()).toList()) {
            Aspect aspect = TCAspects.catalog().require(entry.getKey());
            int ay = y + row++ * 50;
            icon(g, aspect, x, ay, 32);
            if (entry.getValue() > 0) g.m_280488_(this.f_96547_, Integer.toString(entry.getValue()), x + 24, ay + 24, 0xFFFFFF);
            aspectLabel(g, ClientAspectViews.view(aspect).displayName(), x + 16, ay + 33, 40);
            if (aspect.isPrimal()) g.m_280614_(this.f_96547_, Component.m_237115_("tc.aspect.primal"), x + 48, ay + 12, 0x444444, false);
            else {
                for (int i = 0; i < 2; i++) {Aspect component = TCAspects.catalog().require(aspect.components().get(i)); int cx = x + 54 + i * 42; icon(g, component, cx, ay + 4, 24); aspectLabel(g, ClientAspectViews.view(component).displayName(), cx + 12, ay + 30, 40);}
                g.m_280056_(f_96547_, "=", x + 39, ay + 12, 0x999999, false);
                g.m_280056_(f_96547_, "+", x + 83, ay + 12, 0x999999, false);
            }
            if (mouseX >= x && mouseX < x + 40 && mouseY >= ay && mouseY < ay + 40) {
                icon(g, aspect, x - 4, ay - 4, 40);
                tooltip = () -> drawAspectSources(g, aspect, mouseX, mouseY);
            }
        }
    }

    /**
     * Centres a label and shrinks it to maxWidth without enlarging it. A 60-wide label with max 40
     * draws at scale 0.667.
     */
    private void aspectLabel(GuiGraphics g, String label, int centerX, int y, int maxWidth) {
        int textWidth = f_96547_.m_92895_(label); float scale = Math.min(1, maxWidth / (float) Math.max(1, textWidth));
        g.m_280168_().m_85836_();
        try {g.m_280168_().m_252880_(centerX, y, 0); g.m_280168_().m_85841_(scale, scale, 1); g.m_280056_(f_96547_, label, -textWidth / 2, 0, 0x505050, false);} finally {g.m_280168_().m_85849_();}
    }

    /**
     * With no known sources, falls back to the aspect name and description. Otherwise draws a grid
     * of up to 8 columns and as many 17-pixel rows as fit the screen, raised in z so it covers the
     * pages.
     */
    private void drawAspectSources(GuiGraphics g, Aspect aspect, int mouseX, int mouseY) {
        List<ItemStack> items = aspectSources.get(aspect.tag());
        if (items.isEmpty()) {
            g.m_280245_(this.f_96547_, List.of(Component.m_237113_(ClientAspectViews.view(aspect).displayName()).m_7532_(), Component.m_237115_(ClientAspectViews.view(aspect).descriptionKey()).m_7532_()), mouseX, mouseY);
            return;
        }
        int columns = Math.min(8, items.size()), rows = Math.max(1, (f_96544_ - 24) / 17), capacity = columns * rows;
        // Grids larger than one screen rotate through pages every 3 seconds. With capacity 96, 100
        // items make 2 pages, and the second page starts at item 96.
        int pages = (items.size() + capacity - 1) / capacity, page = (int) (System.currentTimeMillis() / 3000 % pages), from = page * capacity;
        // The grid is placed right of the cursor and clamped to stay on screen.
        int count = Math.min(capacity, items.size() - from), x = Math.max(2, Math.min(f_96543_ - columns * 17 - 2, mouseX + 8)), y = Math.max(12, Math.min(f_96544_ - ((count + columns - 1) / columns) * 17 - 2, mouseY - (4 + count / 8 * 8)));
        g.m_280168_().m_85836_();
        try {g.m_280168_().m_252880_(0, 0, 400);
            for (int i = 0; i < count; i++) {ItemStack stack = items.get(from + i); int sx = x + i % columns * 17, sy = y + i / columns * 17; g.m_280480_(stack, sx, sy); g.m_280370_(this.f_96547_, stack, sx, sy);}
            if (pages > 1) g.m_280488_(this.f_96547_, (page + 1) + "/" + pages, x, y - 10, 0xFFFFFF);
        } finally {g.m_280168_().m_85849_();}
    }

    /**
     * Tints the icon with the aspect's RGB colour and then resets the tint to white, so later
     * drawing is not coloured.
     */
    private static void icon(GuiGraphics g, Aspect aspect, int x, int y, int size) {int color = ClientAspectViews.view(aspect).color(); g.m_280246_((color >> 16 & 255) / 255f, (color >> 8 & 255) / 255f, (color & 255) / 255f, 1);LegacyGui.blit(g, ClientAspectViews.view(aspect).texture(), x, y, size, size, 0f, 0f, 16, 16, 16, 16); g.m_280246_(1, 1, 1, 1);}

    /**
     * Precedence: a recipe viewer query for any button; then left-click guidance, GIF buttons and
     * the hovered style; tutorial buttons; arrows and back; recipe links; custom views; and
     * finally a right click in the book area.
     */
    @Override public boolean m_6375_(double x, double y, int button) {if (queryJei(InputConstants.Type.MOUSE.m_84895_(button))) return true;
        if (button == 0) {if (!hoveredResearch.isEmpty() && guidance(hoveredResearch)) return true; for (AnimationButton control : animationButtons) if (inside(x, y, control.x(), control.y(), control.width(), 10)) {if (control.replay()) control.image().replay(); else control.image().toggle(); return true;} if (hoveredStyle != null && this.m_5561_(hoveredStyle)) return true;}
        if (button == 0) for (TutorialButton tutorial : tutorials) if (inside(x, y, tutorial.x(), tutorial.y(), 32, 16) && openTutorial(tutorial.target())) return true;
        if (button == 0 && (inside(x, y, left - 17, top + 189, 14, 10) && navigation.turn(-1) || inside(x, y, left + 261, top + 189, 14, 10) && navigation.turn(1) || inside(x, y, left + 118, top + 189, 20, 12) && navigation.backLink())) {pageSound(); resetText(); return true;}
        // A recipe link click is swallowed without action when no book is carried or the target is
        // sealed. It only counts as handled if follow reaches the linked page.
        for (RecipeLink link : List.copyOf(links)) if (button == 0 && inside(x, y, link.x(), link.y(), link.size(), link.size())) {if (!carriesBook()) return true; if (sealedResearch(link.target().research())) return true; List<ResearchPage> source = ResearchPages.bundled().require(link.target().research()); if (link.target().sourcePage() < source.size() && follow(link.target().research(), source.get(link.target().sourcePage()).id())) {pageSound(); return true;}}
        for (CustomView view : customViews.values()) if (view.context().bounds().contains(x, y) && view.renderer().mouseClicked(view.context(), x, y, button)) {captured = view; return true;}
        // A right click over empty book area goes back a link if history allows, otherwise returns
        // to the browser. It is skipped while an item is hovered or a tooltip is shown.
        if (button == 1 && hoveredItem.m_41619_() && tooltip == null && inside(x, y, left - 40, top - 28, 336, 236)) { if (navigation.backLink()) {pageSound(); resetText();} else m_7379_(); return true; }
        return super.m_6375_(x, y, button);
    }
    @Override public boolean m_7979_(double x, double y, int button, double dx, double dy) {
        // Drags go only to the view that took the press, not to whichever view is under the
        // cursor.
        if (captured != null && captured.renderer().mouseDragged(captured.context(), x, y, button, dx, dy)) return true;
        return super.m_7979_(x, y, button, dx, dy);
    }
    @Override public boolean m_6348_(double x, double y, int button) {
        // The capture is cleared before delegating, so a renderer that throws cannot keep it.
        CustomView view = captured; captured = null;
        if (view != null && view.renderer().mouseReleased(view.context(), x, y, button)) return true;
        return super.m_6348_(x, y, button);
    }
    @Override public boolean m_6050_(double x, double y, double delta) {
        // Scrolling over a long tooltip moves it 3 lines per notch, with upward scrolling moving
        // back toward the top.
        if (scrollableTooltip && delta != 0) {tooltipOffset = Mth.m_14045_(tooltipOffset + (delta > 0 ? -3 : 3), 0, tooltipMaxOffset); return true;}
        for (CustomView view : customViews.values()) {
            if (view.context().bounds().contains(x, y) && view.renderer().mouseScrolled(view.context(), x, y, delta)) return true;
        }
        // Otherwise scrolling turns the spread: up goes to the previous spread, down to the next.
        if (delta != 0 && navigation.turn(delta > 0 ? -1 : 1)) {pageSound(); resetText(); return true;}
        return super.m_6050_(x, y, delta);
    }

    /**
     * Blocks ELDRITCH research the navigation cannot locate and gives feedback. Unknown keys are
     * never sealed.
     */
    private boolean sealedResearch(String key) {if (navigation.canLocate(key) || !ResearchCatalogs.bundled().find(key).map(def -> def.category().equals("ELDRITCH")).orElse(false)) return false; ClientResearchFeedback.sealedResearch(); return true;}
    /**
     * True only when a Thaumonomicon is in one of the two inventory lists checked; link following
     * requires it.
     */
    private boolean carriesBook() {return f_96541_.f_91074_ != null && Stream.concat(f_96541_.f_91074_.m_150109_().f_35974_.stream(), f_96541_.f_91074_.m_150109_().f_35976_.stream()).anyMatch(stack -> stack.m_41720_() instanceof ThaumonomiconItem);}
    ResearchBrowserScreen tree() {return tree;}
    ResearchBookNavigation navigation() {return navigation;}
    /**
     * Goes back one link when history exists, otherwise returns to the browser.
     */
    void returnPrevious() {if (navigation.backLink()) {pageSound(); resetText();} else m_7379_();}

    /**
     * Opens the research, lets the browser record it for its tutorial, and rebuilds text.
     */
    public boolean follow(String key) {if (!carriesBook() || sealedResearch(key) || !navigation.open(key, true)) return false; tree.readTutorial(key); resetText(); return true;}
    /**
     * Tries guidance first, asks the browser to request unreadable research, then opens the entry.
     * An anchor of the form "aspect/X" goes to the first page listing X, and any other anchor goes
     * to its page in the flow. An anchor that cannot be resolved backs out and returns false.
     */
    public boolean follow(String key, String anchor) {if (!carriesBook()) return false; if (guidance(key)) return true; if (!navigation.canRead(key)) return tree.requestFromLink(key); if (!follow(key)) return false; List<ResearchPage> pages = navigation.visiblePages(); if (anchor.startsWith("aspect/")) {String aspect = anchor.substring(7); for (int i = 0; i < pages.size(); i++) {if (pages.get(i).aspects().containsKey(aspect)) {navigation.goPage(i); return true;}}} else if (!anchor.isEmpty() && flow != null) {Integer page = flow.anchors().get(anchor); if (page != null) {navigation.goPage(page); return true;}} if (!anchor.isEmpty()) {navigation.backLink(); resetText(); return false;} return true;}
    /**
     * When the browser takes guidance for this research and nothing is being read, it switches to
     * the browser while keeping the session.
     */
    private boolean guidance(String key) {if (!carriesBook()) return false; Optional<ResearchDefinition> research = ResearchCatalogs.bundled().find(key); if (research.isEmpty() || !tree.guidance(research.get())) return false; if (navigation.reading().isEmpty()) {returning = true; f_96541_.m_91152_(tree);} return true;}
    /**
     * Book values are routed by prefix: aspect targets open the ASPECTS entry, locate targets
     * focus the browser, and research targets follow with an optional anchor. A plain number is a
     * 1-based page, so "3" goes to page index 2.
     */
    @Override public boolean m_5561_(Style style) {if (style == null) return false; ClickEvent click = style.m_131182_(); if (this.m_96638_() && style.m_131189_() != null && !style.m_131189_().startsWith("thaumacontinuum:")) return super.m_5561_(style); if (click != null && click.m_130622_() == ClickEvent.Action.CHANGE_PAGE) {String value = BookComponents.currentAction(click.m_130623_()); if (value.startsWith("thaumacontinuum:book/aspect/")) return follow("ASPECTS", "aspect/" + value.substring("thaumacontinuum:book/aspect/".length())); if (value.startsWith("thaumacontinuum:book/locate/")) {String key = BookComponents.uncode(value.substring("thaumacontinuum:book/locate/".length())); if (!carriesBook() || !navigation.focusExternal(key)) return false; returning = true; f_96541_.m_91152_(tree); return true;} if (value.startsWith("thaumacontinuum:book/research/")) {String[] target = value.substring("thaumacontinuum:book/research/".length()).split("#", -1); return follow(BookComponents.uncode(target[0]), target.length > 1 ? BookComponents.uncode(target[1]) : "");} if (!carriesBook()) return false; try {navigation.goPage(Integer.parseInt(value) - 1); return true;} catch (NumberFormatException ignored) {return false;}} return super.m_5561_(style);}
    /**
     * Opens a chat screen prefilled with the value.
     */
    @Override public void m_6697_(String value, boolean command) {this.f_96541_.m_91152_(new ChatScreen(value));}
    /**
     * Clamped at 0, so a clock that moved back does not give a negative cycle time.
     */
    public long cycleMillis() {return Math.max(0, System.currentTimeMillis() - cycleStart);}
    private void pageSound() {if (this.f_96541_.f_91074_ != null) this.f_96541_.f_91074_.m_5496_(TCSounds.PAGE.get(), 0.66f, 1f);}
    public void structureTooltip(GuiGraphics g, Component tip, int mx, int my) {tooltip = () -> g.m_280557_(f_96547_, tip, mx, my);}
    public void itemTooltip(GuiGraphics g, ItemStack stack, int mx, int my) {
        hoveredItem = stack.m_41777_();
        tooltip = () -> g.m_280153_(f_96547_, stack, mx, my);
    }

    public void ingredientTooltip(GuiGraphics g, ItemStack stack, int x, int y, int mx, int my) {ingredientTooltip(g, stack, x, y, 16, mx, my);}
    public void ingredientTooltip(GuiGraphics g, ItemStack stack, int x, int y, int size, int mx, int my) {ingredientTooltip(g, stack, x, y, size, mx, my, false);}
    /**
     * Looks for readable research whose displayed output has the same item and damage as the
     * stack, excluding the entry being read. A match registers a click hit area and adds a
     * click-through line; reusable ingredients always get the full tooltip with a not-consumed
     * line.
     */
    public void ingredientTooltip(GuiGraphics g, ItemStack stack, int x, int y, int size, int mx, int my, boolean reusable) {
        hoveredItem = stack.m_41777_();
        if (recipeLinks == null) recipeLinks = new ResearchRecipeLinks(ResearchPages.bundled(), ResearchPageRecipes.bundled());
        Optional<ResearchRecipeLinks.Target> target = recipeLinks
                .find(output -> ResearchDisplayItems.bundled().resolve(output, cycleMillis()).map(displayed -> displayed.m_41720_() == stack.m_41720_() && displayed.m_41773_() == stack.m_41773_()).orElse(false), navigation::canRead)
                .filter(link -> !navigation.reading().orElse("").equals(link.research()));
        if (target.isEmpty() && !reusable) {itemTooltip(g, stack, mx, my); return;}
        target.ifPresent(link -> links.add(new RecipeLink(x, y, size, link)));
        List<Component> lines = new ArrayList<>(stack.m_41651_(this.f_96541_.f_91074_, this.f_96541_.f_91066_.f_92125_ ? TooltipFlag.Default.f_256730_ : TooltipFlag.Default.f_256752_));
        if (reusable) lines.add(Component.m_237115_("thaumacontinuum.book.not_consumed").m_130940_(ChatFormatting.GREEN));
        if (target.isPresent()) lines.add(Component.m_237115_("recipe.clickthrough").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        tooltip = () -> g.m_280245_(f_96547_, lines.stream().map(Component::m_7532_).toList(), mx, my);
    }
    public void aspectTooltip(GuiGraphics g, Aspect aspect, int mx, int my) {tooltip = () -> g.m_280245_(f_96547_, List.of(Component.m_237113_(ClientAspectViews.view(aspect).displayName()).m_7532_(), Component.m_237115_(ClientAspectViews.view(aspect).descriptionKey()).m_7532_()), mx, my);}
    /**
     * Drops layout, custom views and links and restarts the display cycle. Called on every page
     * change so the next layout request rebuilds everything.
     */
    private void resetText() {closeCustomPages(); flow = null; sourcePages = List.of(); formattedPages = List.of(); layoutKnowledge = -1; links.clear(); cycleStart = System.currentTimeMillis();}
    /**
     * Half-open box: the left and top edges count, the right and bottom edges do not.
     */
    private static boolean inside(double mx, double my, int x, int y, int w, int h) {return mx >= x && mx < x + w && my >= y && my < y + h;}
    @Override public boolean m_7933_(int key, int scan, int modifiers) {
        if (queryJei(InputConstants.m_84827_(key, scan))) return true;
        // W opens the tutorial for the last hovered item when one exists.
        if (key == GLFW.GLFW_KEY_W && openTutorial(hoveredItem)) return true;
        // The key mapping checked here returns to the browser instead of closing outright.
        if (this.f_96541_.f_91066_.f_92092_.m_90832_(key, scan)) {
            this.m_7379_();
            return true;
        }
        return super.m_7933_(key, scan, modifiers);
    }
    private boolean queryJei(InputConstants.Key key) {
        // returning is set before the viewer call in case it switches screens, and cleared again
        // when nothing opened.
        returning = true;
        if (BookRecipeViewer.show(hoveredResearch, hoveredItem, key)) return true;
        returning = false;
        return false;
    }
    /**
     * Same pattern as the recipe viewer query: returning stays true only if the tutorial actually
     * opened.
     */
    private boolean openTutorial(ItemStack stack) {
        if (!ResearchBookTutorials.has(stack)) return false;
        returning = true;
        boolean opened = ResearchBookTutorials.open(stack, this);
        if (!opened) returning = false;
        return opened;
    }
    private boolean openTutorial(ResourceLocation target) {
        returning = true;
        boolean opened = ResearchBookTutorials.open(target, this);
        if (!opened) returning = false;
        return opened;
    }

    @Override public void m_7379_() {
        // Closing always goes back to the browser with the session kept open.
        returning = true; navigation.showBrowser(); f_96541_.m_91152_(tree);
    }

    @Override public void m_7861_() {
        // Custom renderers and GIF players are released on every removal. Navigation is stored for
        // the session, and the session is closed only when the screen was not left on purpose.
        closeCustomPages();
        animations.values().forEach(BookImage::close); animations.clear();
        ClientBookSession.remember(navigation);
        if (!returning) ClientBookSession.close(tree.opening());
    }
}
