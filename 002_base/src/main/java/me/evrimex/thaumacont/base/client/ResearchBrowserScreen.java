/*
 * The Thaumonomicon's research browser for one book session. Category tabs run down the left of a
 * 256x230 frame; the selected category's visible research is drawn as icons on a 24-pixel grid at
 * each research's column and row, joined to its parents by lines, and the grid pans by dragging.
 * A node is visible as ResearchBookActions.visible says for the player's synced knowledge.
 * Clicking a completed node opens it in a ResearchReaderScreen sharing this browser's navigation;
 * clicking a node whose prerequisites are met asks the server for it through the session, and a
 * blocked node the guidance research covers shows what hearing its hint would cost, and a second
 * click on it buys the hint. While an addon turns the search on (ResearchPresentation), typing
 * locates the first research whose name or key holds the typed text, among those the addons'
 * search filters keep for the category shown. Addons may also order the tabs, give a category its
 * background and layers, bound its pan and place its nodes (ResearchPresentation). Leaving the
 * browser other than for the reader ends the session.
 */
package me.evrimex.thaumacont.base.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import me.evrimex.thaumacont.base.api.research.ResearchPresentation;
import me.evrimex.thaumacont.base.network.BookResultPacket;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ResearchBookActions;
import me.evrimex.thaumacont.base.research.ResearchBookNavigation;
import me.evrimex.thaumacont.base.research.ResearchBrowser;
import me.evrimex.thaumacont.base.research.ResearchCatalog;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.base.research.ResearchDefinition;
import me.evrimex.thaumacont.base.research.ResearchGuidance;
import me.evrimex.thaumacont.base.research.ResearchPages;
import me.evrimex.thaumacont.base.research.ResearchRules;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public class ResearchBrowserScreen extends Screen {
    private static final ResourceLocation FRAME = ResourceLocation.parse("thaumacontinuum:textures/gui/gui_research.png");
    private static final int WIDTH = 256, HEIGHT = 230, CELL = 24;
    /** Draws the recipe pages of the reader; pages without artwork are left blank. */
    private static final ResearchReaderScreen.RecipePainter PAINTER = ResearchCraftingArtwork::draw;
    /** Tutorial research read in the open session; they stop being marked as new once read. */
    private static final Set<String> READ_TUTORIALS = new HashSet<>();
    private static UUID readFor;
    /** The tab and pan each category was left at, kept while the game runs. */
    private static final Map<String, double[]> PAN = new HashMap<>();
    private static String lastCategory = "";

    private final UUID token;
    private final ResearchBookNavigation navigation;
    private String initial;
    private int left, top;
    private String category = "";
    private double panX, panY;
    private boolean toReader;
    private boolean dragging;
    private ResearchBrowser.Node hovered;
    /** The research whose hint cost the browser shows, so that a second click on it buys the hint. */
    private String guidanceShown;
    /**
     * The last research the navigation was asked to locate; the reader only asks just before it
     * hands over to the browser, so the next init centres on it and clears it.
     */
    private static String locate;
    private Component status;
    private long statusUntil;
    /** What the player has typed to find research with. */
    private String query = "";

    public ResearchBrowserScreen(UUID token, String research) {
        super(Component.m_237115_("item.thaumacontinuum.thaumonomicon"));
        this.token = token;
        this.initial = research == null ? "" : research;
        if (!token.equals(readFor)) {
            READ_TUTORIALS.clear();
            readFor = token;
        }
        this.navigation = ClientBookSession.remembered(token).orElseGet(() -> new ResearchBookNavigation(ResearchPages::bundled,
                ResearchBrowserScreen::readable, key -> {
                    boolean found = locatable(key);
                    if (found) locate = key;
                    return found;
                }, ResearchBrowserScreen::searchable));
    }

    /** The session this browser belongs to. */
    public UUID opening() {
        return token;
    }

    @Override
    protected void m_7856_() {
        left = (this.f_96543_ - WIDTH) / 2;
        top = (this.f_96544_ - HEIGHT) / 2;
        toReader = false;
        List<ResearchCatalog.Category> tabs = tabs();
        if (category.isEmpty()) category = tabs.stream().anyMatch(tab -> tab.key().equals(lastCategory)) ? lastCategory
                : tabs.isEmpty() ? "" : tabs.get(0).key();
        double[] pan = PAN.get(category);
        if (pan != null) {
            panX = pan[0];
            panY = pan[1];
        }
        if (!initial.isEmpty()) {
            String key = initial;
            initial = "";
            if (readable(key)) {
                openReader(key);
                return;
            }
            focus(key);
        }
        if (locate != null) {
            focus(locate);
            locate = null;
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_86600_() {
        if (!ClientBookSession.active(token)) {
            this.f_96541_.m_91152_(null);
            return;
        }
        ClientBookSession.takeResult(token).ifPresent(result -> {
            if (result.status() == BookResultPacket.Status.ACCEPTED) say(Component.m_237115_("thaumacontinuum.book.accepted").m_130940_(ChatFormatting.DARK_GREEN));
            else if (result.status() == BookResultPacket.Status.REJECTED) say(Component.m_237115_("thaumacontinuum.book.rejected").m_130946_(result.detail().isEmpty() ? "" : ": " + result.detail()).m_130940_(ChatFormatting.DARK_RED));
        });
    }

    // ---- what the reader asks of its browser -------------------------------------------------

    /** A short line telling what clicking the research would do; empty for research not shown. */
    public Optional<Component> hint(ResearchBrowser.Node node) {
        PlayerKnowledge knowledge = knowledge();
        ResearchDefinition research = node.research();
        if (knowledge == null || !visible(knowledge, research)) return Optional.empty();
        ResearchRules rules = ResearchCatalogs.rules();
        if (rules.completed(knowledge, research.key())) return Optional.of(Component.m_237115_("thaumacontinuum.book.hint.read").m_130940_(ChatFormatting.GRAY));
        if (rules.prerequisites(knowledge, research.key())) return Optional.of(Component.m_237115_("thaumacontinuum.book.hint.request").m_130940_(ChatFormatting.GOLD));
        List<String> missing = new ArrayList<>();
        for (String parent : research.parents()) if (!rules.completed(knowledge, parent)) missing.add(parent);
        MutableComponent line = Component.m_237115_("thaumacontinuum.book.hint.requires").m_130940_(ChatFormatting.RED);
        for (int i = 0; i < missing.size(); i++)
            line.m_130946_(i == 0 ? " " : ", ").m_7220_(Component.m_237115_("tc.research_name." + missing.get(i)));
        return Optional.of(line);
    }

    /**
     * Takes a click on research the guidance research can hint at: the browser shows it and what
     * the hint costs. False when guidance does not apply, so the caller goes on as usual.
     */
    public boolean guidance(ResearchDefinition research) {
        PlayerKnowledge knowledge = knowledge();
        if (!ResearchGuidance.eligible(research, knowledge, ResearchCatalogs.catalog())) return false;
        // A second click on the research whose cost is shown confirms: the server charges and reveals.
        if (research.key().equals(guidanceShown) && ClientBookSession.guidance(token, research.key())) {
            guidanceShown = null;
            return true;
        }
        guidanceShown = research.key();
        focus(research.key());
        MutableComponent cost = Component.m_237115_("thaumacontinuum.book.guidance.cost");
        List<String> tags = ResearchGuidance.cost(research);
        for (int i = 0; i < tags.size(); i++) cost.m_130946_((i == 0 ? " " : ", ") + tags.get(i));
        say(cost.m_130940_(ChatFormatting.DARK_PURPLE));
        return true;
    }

    /** Records that a research was read from the reader, so a tutorial stops being marked new. */
    public void readTutorial(String key) {
        READ_TUTORIALS.add(key);
    }

    /** A link named research that cannot be read yet: show it and ask for it when allowed. */
    public boolean requestFromLink(String key) {
        if (!locatable(key)) return false;
        focus(key);
        PlayerKnowledge knowledge = knowledge();
        if (knowledge != null && ResearchCatalogs.rules().prerequisites(knowledge, key) && ClientBookSession.request(token, key)) {
            say(Component.m_237115_("thaumacontinuum.book.requested").m_130940_(ChatFormatting.GOLD));
        }
        return true;
    }

    // ---- drawing -------------------------------------------------------------------------------

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        this.m_280273_(g);
        hovered = null;
        LegacyGui.blit(g, FRAME, left, top, 0, 0, WIDTH, HEIGHT);
        List<ResearchCatalog.Category> tabs = tabs();
        for (int i = 0; i < tabs.size(); i++) {
            ResearchCatalog.Category tab = tabs.get(i);
            int tx = left - 24, ty = top + 8 + i * 26;
            boolean selected = tab.key().equals(category);
            g.m_280509_(tx + (selected ? 0 : 4), ty, left, ty + 24, selected ? 0xFF5A4A38 : 0xFF3A3028);
            categoryIcon(g, tab, tx + (selected ? 4 : 8), ty + 4);
            if (inside(mx, my, tx, ty, 24, 24))
                g.m_280557_(this.f_96547_, Component.m_237115_("tc.research_category." + tab.key()), mx, my);
        }
        int ix = left + 16, iy = top + 17, iw = WIDTH - 32, ih = HEIGHT - 34;
        PlayerKnowledge knowledge = knowledge();
        List<ResearchDefinition> shown = shown(knowledge);
        Map<String, ResearchDefinition> byKey = new HashMap<>();
        shown.forEach(research -> byKey.put(research.key(), research));
        ResearchRules rules = ResearchCatalogs.rules();
        g.m_280588_(ix, iy, ix + iw, iy + ih);
        try {
            String background = ResearchPresentation.background(category, "");
            if (!background.isEmpty()) LegacyGui.blit(g, ResourceLocation.parse(background), ix, iy, 0f, 0f, iw, ih, iw, ih);
            for (ResearchPresentation.BackgroundLayer layer : ResearchPresentation.layers(category)) layer(g, layer, ix, iy, iw, ih);
            // Lines first, so icons lie over them: an elbow from the parent down, then across.
            for (ResearchDefinition research : shown) {
                for (String parentKey : research.parents()) {
                    ResearchDefinition parent = byKey.get(parentKey);
                    if (parent == null) continue;
                    int px = nodeX(parent) + 8, py = nodeY(parent) + 8, cx = nodeX(research) + 8, cy = nodeY(research) + 8;
                    int color = knowledge != null && rules.completed(knowledge, parentKey) ? 0xFF8C7A5A : 0xFF4A4036;
                    g.m_280315_(px, Math.min(py, cy), Math.max(py, cy), color);
                    g.m_280656_(Math.min(px, cx), Math.max(px, cx), cy, color);
                }
            }
            long now = System.currentTimeMillis();
            for (ResearchDefinition research : shown) {
                int x = nodeX(research), y = nodeY(research);
                boolean complete = knowledge != null && rules.completed(knowledge, research.key());
                boolean available = !complete && knowledge != null && rules.prerequisites(knowledge, research.key());
                boolean fresh = research.tutorial() && !READ_TUTORIALS.contains(research.key());
                int frame = complete ? 0xFF8C7A5A : available ? (now / 500 % 2 == 0 ? 0xFFD4A040 : 0xFFA07830) : 0xFF3A3028;
                if (research.has(ResearchDefinition.Flag.ROUND)) g.m_280509_(x - 2, y - 2, x + 18, y + 18, frame);
                else {
                    g.m_280509_(x - 3, y - 3, x + 19, y + 19, frame);
                    g.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF1E1812);
                }
                if (fresh) g.m_280509_(x + 14, y - 3, x + 19, y + 2, 0xFF40C0FF);
                ResearchLinkIcons.draw(g, research.key(), x, y, 16, complete || available ? 1f : 0.4f);
                if (inside(mx, my, x, y, 16, 16) && inside(mx, my, ix, iy, iw, ih)) hovered = ResearchBrowser.Node.of(research);
            }
        } finally {
            g.m_280618_();
        }
        if (status != null && System.currentTimeMillis() < statusUntil)
            g.m_280653_(this.f_96547_, status, left + WIDTH / 2, top + HEIGHT + 4, 0xFFFFFF);
        if (hovered != null) {
            ResearchBrowser.Node node = hovered;
            ResearchNodeTooltip.drawNative(g, this.f_96547_, node, hint(node).orElse(Component.m_237119_()), mx, my, this.f_96543_);
        }
        super.m_88315_(g, mx, my, partial);
    }

    private void categoryIcon(GuiGraphics g, ResearchCatalog.Category tab, int x, int y) {
        ResourceLocation icon = ResourceLocation.m_135820_(tab.icon());
        if (icon != null) g.m_280411_(icon, x, y, 16, 16, 0, 0, 16, 16, 16, 16);
        else g.m_280056_(this.f_96547_, tab.key().isEmpty() ? "?" : tab.key().substring(0, 1), x + 5, y + 4, 0xFFE0D0B0, false);
    }

    /**
     * A layer's texture scaled by its pixelScale, with its corner at the anchor on the grid, repeated
     * across the view where it says so and clipped to its bounds on the grid.
     */
    private void layer(GuiGraphics g, ResearchPresentation.BackgroundLayer layer, int ix, int iy, int iw, int ih) {
        int ox = left + 16 + (WIDTH - 32) / 2 - (int) Math.round(panX), oy = top + 17 + (HEIGHT - 34) / 2 - (int) Math.round(panY);
        int w = layer.width() * layer.pixelScale(), h = layer.height() * layer.pixelScale();
        int x0 = layer.repeatX() ? ix - Math.floorMod(ix - ox - layer.anchorX(), w) : ox + layer.anchorX();
        int y0 = layer.repeatY() ? iy - Math.floorMod(iy - oy - layer.anchorY(), h) : oy + layer.anchorY();
        g.m_280588_(ox + layer.clip().minX(), oy + layer.clip().minY(), ox + layer.clip().maxXExclusive(), oy + layer.clip().maxYExclusive());
        try {
            for (int x = x0; x == x0 || layer.repeatX() && x < ix + iw; x += w)
                for (int y = y0; y == y0 || layer.repeatY() && y < iy + ih; y += h)
                    LegacyGui.blit(g, layer.texture(), x, y, w, h, 0f, 0f, layer.width(), layer.height(), layer.width(), layer.height());
        } finally {
            g.m_280618_();
        }
    }

    /** The research's centre on the grid in pixels: its column and row, unless an addon places it. */
    private static ResearchPresentation.Point place(ResearchDefinition research) {
        return ResearchPresentation.centre(research.category(), research.key(),
                new ResearchPresentation.Point(research.display().column() * CELL, research.display().row() * CELL));
    }

    private int nodeX(ResearchDefinition research) {
        return left + 16 + (WIDTH - 32) / 2 - 8 + (int) Math.round(place(research).x() - panX);
    }

    private int nodeY(ResearchDefinition research) {
        return top + 17 + (HEIGHT - 34) / 2 - 8 + (int) Math.round(place(research).y() - panY);
    }

    // ---- input ---------------------------------------------------------------------------------

    @Override
    public boolean m_6375_(double x, double y, int button) {
        if (button == 0) {
            List<ResearchCatalog.Category> tabs = tabs();
            for (int i = 0; i < tabs.size(); i++) {
                if (inside(x, y, left - 24, top + 8 + i * 26, 24, 24)) {
                    select(tabs.get(i).key());
                    return true;
                }
            }
            if (hovered != null) {
                click(hovered.research());
                return true;
            }
            if (inside(x, y, left + 16, top + 17, WIDTH - 32, HEIGHT - 34)) {
                dragging = true;
                return true;
            }
        }
        return super.m_6375_(x, y, button);
    }

    @Override
    public boolean m_7979_(double x, double y, int button, double dx, double dy) {
        if (dragging && button == 0) {
            panX -= dx;
            panY -= dy;
            clampPan();
            PAN.put(category, new double[] {panX, panY});
            return true;
        }
        return super.m_7979_(x, y, button, dx, dy);
    }

    @Override
    public boolean m_6348_(double x, double y, int button) {
        dragging = false;
        return super.m_6348_(x, y, button);
    }

    @Override
    public boolean m_6050_(double x, double y, double delta) {
        // The wheel steps through the tabs.
        List<ResearchCatalog.Category> tabs = tabs();
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).key().equals(category)) {
                int next = Math.floorMod(i + (delta > 0 ? -1 : 1), tabs.size());
                select(tabs.get(next).key());
                return true;
            }
        }
        return super.m_6050_(x, y, delta);
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!ResearchPresentation.searchEnabled(false) || Character.isISOControl(c)) return super.m_5534_(c, modifiers);
        query += c;
        String typed = query.toLowerCase(Locale.ROOT);
        List<ResearchBrowser.Node> found = ResearchPresentation.search(category, searchable().stream()
                .filter(node -> node.research().key().toLowerCase(Locale.ROOT).contains(typed)
                        || Component.m_237115_("tc.research_name." + node.research().key()).getString().toLowerCase(Locale.ROOT).contains(typed))
                .toList());
        // A character that finds nothing is not kept.
        if (found.isEmpty()) query = query.substring(0, query.length() - 1);
        else focus(found.get(0).research().key());
        say(Component.m_237113_(query));
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        // Backspace takes the last typed character off the search.
        if (key != 259 || query.isEmpty()) return super.m_7933_(key, scan, modifiers);
        query = query.substring(0, query.length() - 1);
        say(Component.m_237113_(query));
        return true;
    }

    private void click(ResearchDefinition research) {
        String key = research.key();
        if (readable(key)) {
            openReader(key);
            return;
        }
        if (guidance(research)) return;
        PlayerKnowledge knowledge = knowledge();
        if (knowledge != null && ResearchCatalogs.rules().prerequisites(knowledge, key)) {
            if (ClientBookSession.request(token, key)) say(Component.m_237115_("thaumacontinuum.book.requested").m_130940_(ChatFormatting.GOLD));
            else say(Component.m_237115_("thaumacontinuum.book.waiting").m_130940_(ChatFormatting.GRAY));
        } else {
            hint(ResearchBrowser.Node.of(research)).ifPresent(this::say);
        }
    }

    private void openReader(String key) {
        if (!navigation.open(key, false)) return;
        readTutorial(key);
        toReader = true;
        this.f_96541_.m_91152_(new ResearchReaderScreen(this, navigation, PAINTER));
    }

    @Override
    public void m_7861_() {
        PAN.put(category, new double[] {panX, panY});
        lastCategory = category;
        if (!toReader) {
            ClientBookSession.remember(navigation);
            ClientBookSession.close(token);
        }
    }

    // ---- the model -----------------------------------------------------------------------------

    private static PlayerKnowledge knowledge() {
        return ClientKnowledge.snapshot().orElse(null);
    }

    private static boolean visible(PlayerKnowledge knowledge, ResearchDefinition research) {
        return ResearchBookActions.visible(knowledge, research, ResearchCatalogs.rules(), ResearchCatalogs::enabled);
    }

    /**
     * Categories with at least one research the player can see, all of them before knowledge
     * arrives, in the order ResearchPresentation gives.
     */
    private static List<ResearchCatalog.Category> tabs() {
        PlayerKnowledge knowledge = knowledge();
        List<ResearchCatalog.Category> tabs = new ArrayList<>();
        for (ResearchCatalog.Category category : ResearchCatalogs.catalog().categories())
            if (knowledge == null || category.research().stream().anyMatch(research -> visible(knowledge, research))) tabs.add(category);
        return ResearchPresentation.order(tabs);
    }

    private List<ResearchDefinition> shown(PlayerKnowledge knowledge) {
        if (knowledge == null) return List.of();
        for (ResearchCatalog.Category tab : ResearchCatalogs.catalog().categories())
            if (tab.key().equals(category)) return tab.research().stream().filter(research -> visible(knowledge, research)).toList();
        return List.of();
    }

    private static boolean readable(String key) {
        PlayerKnowledge knowledge = knowledge();
        return knowledge != null && ResearchCatalogs.catalog().find(key)
                .filter(ResearchCatalogs::enabled)
                .filter(research -> ResearchCatalogs.rules().completed(knowledge, research.key()))
                .isPresent();
    }

    private static boolean locatable(String key) {
        PlayerKnowledge knowledge = knowledge();
        return knowledge != null && ResearchCatalogs.catalog().find(key).filter(research -> visible(knowledge, research)).isPresent();
    }

    private static List<ResearchBrowser.Node> searchable() {
        PlayerKnowledge knowledge = knowledge();
        if (knowledge == null) return List.of();
        return ResearchCatalogs.catalog().all().stream().filter(research -> visible(knowledge, research)).map(ResearchBrowser.Node::of).toList();
    }

    private void select(String key) {
        PAN.put(category, new double[] {panX, panY});
        category = key;
        double[] pan = PAN.get(key);
        panX = pan == null ? 0 : pan[0];
        panY = pan == null ? 0 : pan[1];
    }

    /** Selects the research's category and centres the grid on it. */
    private void focus(String key) {
        ResearchCatalogs.catalog().find(key).ifPresent(research -> {
            select(research.category());
            panX = place(research).x();
            panY = place(research).y();
            clampPan();
        });
    }

    /** Keeps the pan within the extent of the category's nodes, or the bounds an addon gives it. */
    private void clampPan() {
        List<ResearchDefinition> shown = shown(knowledge());
        if (shown.isEmpty()) return;
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        for (ResearchDefinition research : shown) {
            ResearchPresentation.Point at = place(research);
            minX = Math.min(minX, at.x());
            maxX = Math.max(maxX, at.x());
            minY = Math.min(minY, at.y());
            maxY = Math.max(maxY, at.y());
        }
        ResearchPresentation.Bounds bounds = ResearchPresentation.bounds(category, new ResearchPresentation.Bounds(minX, minY, maxX + 1, maxY + 1));
        panX = Math.max(bounds.minX(), Math.min(bounds.maxXExclusive() - 1, panX));
        panY = Math.max(bounds.minY(), Math.min(bounds.maxYExclusive() - 1, panY));
    }

    private void say(Component message) {
        status = message;
        statusUntil = System.currentTimeMillis() + 4000;
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }
}
