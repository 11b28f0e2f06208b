/*
 * Draws and drives the research table screen: a paged grid of known aspects, two combining slots,
 * and a hexagonal research note read from menu slot 1. Every frame, renderFitted refreshes the
 * access flags from the client knowledge snapshot, re-sorts and filters the aspect list, re-reads
 * the note and then draws. Mouse and key handlers turn input into server actions, sent through
 * TCNetwork packets or menu button ids. The whole layout is scaled by layoutScale, so each input
 * handler divides the mouse coordinates by it before hit-testing. Middle-button drags feed a
 * ResearchDragSolver; its plan is queued in plannedWrites and sent one cell at a time, and each
 * write waits until the note shows the previous one.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.datafixers.util.Either;
import com.mojang.math.Axis;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import me.evrimex.thaumacont.base.api.client.ClientAspectViews;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.content.ResearchTableBlockEntity;
import me.evrimex.thaumacont.base.content.ResearchTableMenu;
import me.evrimex.thaumacont.base.content.ScribingToolsItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.TCSounds;
import me.evrimex.thaumacont.base.network.ResearchTableActionPacket;
import me.evrimex.thaumacont.base.network.TCNetwork;
import me.evrimex.thaumacont.base.research.AspectSynthesis;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ResearchAspectSearch;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.base.research.ResearchColumnSelection;
import me.evrimex.thaumacont.base.research.ResearchDragSolver;
import me.evrimex.thaumacont.base.research.ResearchHex;
import me.evrimex.thaumacont.base.research.ResearchNote;
import me.evrimex.thaumacont.base.research.ResearchNoteNbt;
import me.evrimex.thaumacont.base.research.ResearchPreferences;
import me.evrimex.thaumacont.base.research.ResearchTableAccess;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

/** Research table screen: aspect list, combining slots and the research note sheet. */
public class ResearchTableScreen extends AbstractContainerScreen<ResearchTableMenu> {
    /**
     * Resolved through texture(), which adds the thaumacontinuum textures folder and a .png
     * suffix, so this becomes thaumacontinuum:textures/gui/guiresearchtable2.png. Every panel
     * piece is blitted from sub-rectangles of this one atlas.
     */
    private static final ResourceLocation GUI = texture("gui/guiresearchtable2");
    /**
     * Shared by orb, which cycles animation frames from it, and by the pulsing overlay that tag
     * can draw.
     */
    private static final ResourceLocation PARTICLES = texture("misc/particles");
    /**
     * A decorative glyph faded in and out on an empty hex. start and end are wall-clock
     * milliseconds from System.currentTimeMillis, and glyph selects one of 16 equal-width columns
     * of the script texture.
     */
    private record Rune(ResearchHex hex, long start, long end, int glyph) {}

    /**
     * Keyed by hex, so a hex holds at most one rune. sheet() clears the map whenever there is no
     * note, so old runes do not reappear on the next note.
     */
    private final Map<ResearchHex, Rune> runes = new LinkedHashMap<>();
    /**
     * Replaced on every refreshAccess call. It is null when no snapshot exists, and the helpers
     * research, known and available then answer false.
     */
    private PlayerKnowledge knowledge;
    /**
     * Re-read from slot 1 every frame. With auto-refill on and slot 1 empty, it may be a completed
     * preview that is not in the slot.
     */
    private ResearchNote note;
    /**
     * Last complete note seen while auto-refill was active. It keeps the finished sheet on screen
     * after slot 1 empties, until a new note arrives or auto-refill turns off.
     */
    private ResearchNote completedPreview;
    /**
     * True while the sort-mode dropdown is open. refreshAccess forces it false when sorting access
     * is lost.
     */
    private boolean sorting;
    /**
     * The filtered list that is actually shown. The grid takes five aspects per column starting at
     * index page * 5.
     */
    private List<Aspect> aspects = List.of();
    private Aspect first;
    private Aspect second;
    private Aspect dragged;
    /**
     * Index of the leftmost visible column; each column holds five aspects and the grid shows five
     * columns.
     */
    private int page;
    private EditBox search;
    /**
     * Created on the first layout only, so the selected column survives the re-layouts that happen
     * on resize.
     */
    private ResearchColumnSelection columns;
    /**
     * The effective flags are the stored preference ANDed with the matching access permission. The
     * preference fields keep the player's choice while permission is missing.
     */
    private boolean shortcuts;
    private boolean autoConnect;
    private boolean shortcutsPreference;
    private boolean autoConnectPreference;
    /**
     * Set by the in-screen toggles. The two preferences are written to config on close only when
     * this is true.
     */
    private boolean localPreferencesChanged;
    /**
     * Starts with every permission false until the first refreshAccess resolves the real access.
     */
    private ResearchTableAccess.Access access = new ResearchTableAccess.Access(
            false, false, false, false, false, false, false);
    /**
     * Cycles 0, 1, 2 through the button labelled A, T, + and is passed straight to
     * ResearchAspectSearch.filter.
     */
    private int searchStrategy;
    private boolean searchStrategyChanged;
    /**
     * Filter cache: unfiltered is the sorted list before the text filter. The three filter* fields
     * remember the inputs of the last filter run so refreshAspects can skip identical work, and
     * filterDirty forces a rerun.
     */
    private List<Aspect> unfiltered = List.of();
    private List<Aspect> filterSource;
    private String filterLanguage;
    private AspectCatalog filterCatalog;
    private boolean filterDirty = true;
    /**
     * A System.nanoTime deadline set 200 ms ahead after a combine or synthesis. Until then,
     * left-click actions past the superclass handling are ignored and the combine button shows its
     * pressed frame.
     */
    private long combineUntil;
    /**
     * Wall-clock millisecond time before which no new rune may spawn, giving at most one spawn
     * every 250 ms.
     */
    private long nextRune;
    /**
     * Built when a middle-button gesture starts, from a copy of the note and pool amounts. It is
     * discarded once the live note no longer equals its snapshot.
     */
    private ResearchDragSolver dragSolver;
    private ResearchDragSolver.Plan dragPlan;
    /**
     * Tells a middle click apart from a middle drag. middleSearch is the aspect whose related
     * aspects a plain middle click searches for.
     */
    private ResearchMiddleGesture middleGesture;
    private Aspect middleSearch;
    /**
     * Planned cells as hex to aspect tag, sent front to back, one at a time.
     */
    private final ArrayDeque<Map.Entry<ResearchHex, String>> plannedWrites = new ArrayDeque<>();
    /**
     * awaitingWrite is the note as it was when sentWrite went out; advancePlannedWrites compares
     * later notes against it to confirm or abandon the write.
     */
    private ResearchNote awaitingWrite;
    private Map.Entry<ResearchHex, String> sentWrite;
    /**
     * Pan and zoom state, used only for sheets larger than layout size 5.
     */
    private final ResearchTableView.Camera camera = new ResearchTableView.Camera();
    private boolean panning;
    /**
     * Held-Control flag tracked from key events, combined with the framework query in controlDown.
     */
    private boolean controlPressed;
    /**
     * Focus state from the previous tick, so a transition to unfocused clears the Control and
     * panning flags.
     */
    private boolean windowActive;
    /**
     * Identifies the sheet the camera was set up for. Small sheets record side 0 and key "", so
     * switching between small notes never resets the camera.
     */
    private int viewSide;
    private String viewKey = "";
    /**
     * Ticks spent waiting for the current automatic write to show up in the note.
     */
    private int writeWait;

    /**
     * Sheets above layout size 5 get the camera, the clipping and the nearPaper culling; smaller
     * ones are drawn at a fixed scale.
     */
    private boolean largeSheet() { return note != null && note.layoutSize() > 5; }

    /**
     * True if either the key-event flag or m_96637_() reports Control.
     */
    private boolean controlDown() { return controlPressed || m_96637_(); }

    /**
     * Both Control keys count. The Super keys count as well when Minecraft.f_91002_ is set.
     */
    private static boolean controlKey(int key) {
        return key == GLFW.GLFW_KEY_LEFT_CONTROL
                || key == GLFW.GLFW_KEY_RIGHT_CONTROL
                || Minecraft.f_91002_
                && (key == GLFW.GLFW_KEY_LEFT_SUPER || key == GLFW.GLFW_KEY_RIGHT_SUPER);
    }

    /**
     * 169 and 83 are the centre of the 150 by 150 sheet area at 94,8 (94 + 75 and 8 + 75).
     * camera.at therefore receives the pointer offset from the sheet centre.
     */
    private ResearchHex sheetHex(double mouseX, double mouseY) {
        return camera.at(mouseX - f_97735_ - 169.0, mouseY - f_97736_ - 83.0);
    }

    /**
     * The clip rectangle is the sheet area multiplied by layoutScale, floored at the start and
     * ceiled at the end so it never cuts inside the sheet. For example, at scale 0.8 with a left
     * origin of 100, x runs from floor(194 * 0.8) = 155 to ceil(344 * 0.8) = 276. The pose is then
     * shifted to the sheet centre, scaled by camera.zoom and shifted back, so zoom pivots on the
     * sheet centre.
     */
    private void beginSheet(GuiGraphics graphics) {
        graphics.m_280262_();
        float factor = layoutScale;
        graphics.m_280588_((int) Math.floor((f_97735_ + 94) * factor),
                (int) Math.floor((f_97736_ + 8) * factor),
                (int) Math.ceil((f_97735_ + 244) * factor),
                (int) Math.ceil((f_97736_ + 158) * factor));
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_ + 169, f_97736_ + 83, 0);
        graphics.m_280168_().m_85841_((float) camera.zoom, (float) camera.zoom, 1.0F);
        graphics.m_280168_().m_252880_(-f_97735_ - 169, -f_97736_ - 83, 0);
    }

    /**
     * Undoes beginSheet in reverse order. sheet() calls it from a finally block so the pose and
     * clip are unwound even if drawing throws.
     */
    private void endSheet(GuiGraphics graphics) {
        graphics.m_280262_();
        graphics.m_280168_().m_85849_();
        graphics.m_280618_();
    }
    /**
     * Never above 1; m_7856_ recomputes it from the window size.
     */
    private float layoutScale = 1.0F;

    public ResearchTableScreen(ResearchTableMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The panel is a fixed 255 by 255 in layout units, regardless of window size.
        this.f_97726_ = 255;
        this.f_97727_ = 255;
    }

    /**
     * Runs on each layout pass. layoutScale is the smaller of width/263 and height/263, capped at
     * 1, and the stored width and height are divided by it so the superclass centres the panel in
     * the enlarged virtual space. For example, a 400 by 210 window gives a scale of about 0.798, a
     * virtual width of ceil(400 / 0.798) = 501 and a height of about 263.
     */
    @Override
    protected void m_7856_() {
        // Held-key and panning state is reset because key releases during the previous layout may
        // have been missed.
        controlPressed = false;
        panning = false;
        windowActive = this.f_96541_ != null && this.f_96541_.m_91302_();
        layoutScale = Math.min(1.0F,
                Math.min(f_96543_ / 263.0F, f_96544_ / 263.0F));
        f_96543_ = (int) Math.ceil(f_96543_ / layoutScale);
        f_96544_ = (int) Math.ceil(f_96544_ / layoutScale);
        this.f_97726_ = 255;
        super.m_7856_();
        // Config is read only on the first layout. Later layouts keep the in-session values that
        // the toggles may have changed.
        if (columns == null) {
            columns = new ResearchColumnSelection(TCConfig.CLIENT.researchTableColumn.get());
            shortcutsPreference = TCConfig.CLIENT.researchTableShortcuts.get();
            autoConnectPreference = TCConfig.CLIENT.researchTableAutoConnect.get();
            searchStrategy = TCConfig.CLIENT.searchStrategy();
        }
        // A new EditBox replaces the old one on every layout, so the typed query is carried over
        // by hand.
        var retained = search == null ? "" : search.m_94155_();
        search = new EditBox(this.f_96547_, this.f_97735_ + 10, this.f_97736_ + 30, 63, 9,
                Component.m_237115_("thaumacontinuum.research.aspect_search"));
        search.m_94182_(false);
        search.m_94199_(80);
        search.m_94202_(0xFFFFFFFF);
        search.m_257771_(Component.m_237115_("thaumacontinuum.research.aspect_search"));
        search.m_94144_(retained);
        // Each edit marks the filter dirty, refilters, and tells columns whether a non-blank query
        // is active and how many results remain. The page is then clamped to the new list.
        search.m_94151_(value -> {
            filterDirty = true; refreshAspects();
            columns.queryChanged(!value.isBlank(), aspects.size()); updatePage();
        });
        // Input that ResearchTableAccess.queryAllowed rejects under the current access is refused
        // before it reaches the box.
        search.m_94153_(value -> ResearchTableAccess.queryAllowed(value, access));
        this.m_142416_(search);
        // Runs after the box exists so its visibility and active flags follow the access just
        // resolved. Focus is then cleared so keys start at the screen.
        refreshAccess();
        this.m_7522_(null);
        search.m_93692_(false);
    }

    /**
     * Called every frame, on every click and on every tick. Any change in access marks the filter
     * dirty, because the allowed results may differ.
     */
    private void refreshAccess() {
        knowledge = ClientKnowledge.displaySnapshot().orElse(null);
        var replacement = ResearchTableAccess.resolve(knowledge);
        if (!replacement.equals(access)) filterDirty = true;
        access = replacement;
        shortcuts = shortcutsPreference && access.basic();
        autoConnect = autoConnectPreference && access.connect();
        if (!access.sorting()) sorting = false;
        if (search != null) {
            // The search box is shown and usable when either plain search or related search is
            // allowed. A query that is no longer allowed is wiped.
            search.f_93624_ = access.search() || access.related();
            search.f_93623_ = search.f_93624_;
            if (!ResearchTableAccess.queryAllowed(search.m_94155_(), access)) search.m_94144_("");
            if (!search.f_93624_) search.m_93692_(false);
        }
        // Without auto-connect, all solver and queued-write state is dropped, so no further
        // automatic placements are sent.
        if (!autoConnect) {
            dragSolver = null; dragPlan = null; plannedWrites.clear();
            awaitingWrite = null; sentWrite = null;
        }
    }

    /**
     * The catalog is compared by identity while the list and language use equals. Aspects are
     * matched on their localized description text through ClientTextSearch::contains.
     */
    private void refreshAspects() {
        var catalog = TCAspects.catalog();
        var language = this.f_96541_.m_91102_().m_264236_();
        // Returns early when none of the filter inputs changed, so this can run every frame
        // cheaply.
        if (!filterDirty && unfiltered.equals(filterSource)
                && language.equals(filterLanguage) && catalog == filterCatalog) return;
        aspects = ResearchAspectSearch.filter(unfiltered, catalog,
                search == null ? "" : search.m_94155_(), searchStrategy,
                aspect -> Component.m_237115_(ClientAspectViews.view(aspect).descriptionKey()).getString(),
                ClientTextSearch::contains);
        filterSource = unfiltered; filterLanguage = language; filterCatalog = catalog; filterDirty = false;
    }

    /**
     * With shortcuts, the visible window follows the selected column. Otherwise the page is
     * clamped into 0..lastPage, with Math.max applied last so an empty list still gives page 0.
     */
    private void updatePage() {
        if (shortcuts) {
            if (!aspects.isEmpty()) columns.clamp(aspects.size());
            page = columns.windowStart(aspects.size());
        } else {
            page = Math.max(0, Math.min(page, ResearchTableView.lastPage(aspects.size())));
        }
    }

    /**
     * Each tick advances the automatic write queue, so planned cells go out at most one per tick
     * while the note confirms each one.
     */
    @Override
    protected void m_181908_() {
        super.m_181908_();
        search.m_94120_();
        advancePlannedWrites();
        var active = this.f_96541_.m_91302_();
        // Losing focus clears held Control and panning, since their release events may not reach
        // this screen.
        if (windowActive && !active) {
            controlPressed = false;
            panning = false;
        }
        windowActive = active;
    }

    @Override
    public void m_7861_() {
        // Preferences are saved only when toggled here. The remembered column is saved on every
        // close, followed by a single save call.
        if (localPreferencesChanged) {
            TCConfig.setClientPreference(TCConfig.CLIENT.researchTableShortcuts, shortcutsPreference);
            TCConfig.setClientPreference(TCConfig.CLIENT.researchTableAutoConnect, autoConnectPreference);
        }
        // searchStrategy 0..2 maps to enum entries 1..3, so strategy 2 is stored as values()[3].
        if (searchStrategyChanged) TCConfig.setClientPreference(
                TCConfig.CLIENT.researchTableSearchStrategy,
                TCConfig.SearchStrategy.values()[searchStrategy + 1]);
        TCConfig.setClientPreference(TCConfig.CLIENT.researchTableColumn, columns.remembered());
        TCConfig.saveClientPreferences();
        super.m_7861_();
    }

    private static ResourceLocation texture(String path) { return ResourceLocation.parse("thaumacontinuum:textures/" + path + ".png"); }
    /**
     * Research markers are plain string keys such as RESEARCHDUPE, RESEARCHER1 and RESEARCHER2
     * checked below.
     */
    private boolean research(String key) { return knowledge != null && knowledge.researchMarkers().contains(key); }
    /**
     * The tag must exist in the catalog, since require is used on it.
     */
    private boolean known(String tag) { return knowledge != null && knowledge.knows(TCAspects.catalog().require(tag)); }
    /**
     * An aspect counts as available when the pool holds any of it or the menu lists it as a bonus.
     * A null aspect or missing knowledge yields false.
     */
    private boolean available(Aspect aspect) { return aspect != null && knowledge != null && (knowledge.poolAmount(aspect) > 0 || this.f_97732_.bonuses().contains(aspect.tag())); }

    /**
     * Scales the pose by layoutScale and converts the mouse into layout units. At scale 0.8,
     * pointer x 400 becomes 500.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(layoutScale, layoutScale, 1.0F);
        renderFitted(graphics, (int) (mouseX / layoutScale),
                (int) (mouseY / layoutScale), partialTick);
        graphics.m_280262_();
        graphics.m_280168_().m_85849_();
    }

    private void renderFitted(GuiGraphics graphics,
            int mouseX, int mouseY, float partialTick) {
        // Access must be refreshed first, because sorting permission decides whether the menu's
        // preferences or ResearchPreferences.DEFAULT sorts the pool.
        refreshAccess();
        unfiltered = knowledge == null ? List.of() : (access.sorting()
                ? this.f_97732_.preferences()
                : ResearchPreferences.DEFAULT).sort(knowledge, TCAspects.catalog());
        refreshAspects();
        // A missing or unreadable tag in slot 1 yields a null note.
        note = ResearchNoteNbt.read(this.f_97732_.m_38853_(1)
                .m_7993_().m_41783_(), TCAspects.catalog()).note().orElse(null);
        // The solver plans against a fixed snapshot, so any server change to the note throws away
        // both the solver and its preview.
        if (dragSolver != null && !dragSolver.snapshot().equals(note)) {
            dragSolver = null;
            dragPlan = null;
        }
        // With auto-refill active, a complete note is remembered. Once slot 1 is empty, the menu's
        // own completed preview is preferred over the remembered one. Without auto-refill the
        // remembered preview is dropped.
        if (access.refill() && this.f_97732_.preferences()
                .autoRefill()) {
            if (note != null) completedPreview = note.complete() ? note : null;
            else if (this.f_97732_.m_38853_(1).m_7993_()
                    .m_41619_()) note = this.f_97732_
                            .completedPreview() != null
                    ? this.f_97732_.completedPreview()
                    : completedPreview;
        } else completedPreview = null;
        // The camera resets when the sheet size or research key changes. Panning is cancelled too,
        // so an old drag cannot move the new view.
        var viewSide = largeSheet() ? note.layoutSize() : 0;
        var viewKey = largeSheet() ? note.key() : "";
        if (viewSide != this.viewSide || !this.viewKey.equals(viewKey)) {
            camera.reset(); panning = false; this.viewSide = viewSide;
            this.viewKey = viewKey;
        }
        updatePage();
        // Combining selections whose aspect is no longer available are cleared every frame.
        if (!available(first)) first = null;
        if (!available(second)) second = null;
        // Background and superclass rendering come first, so the cursor orb, overlays and tooltips
        // below draw on top of them.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
        // The carried aspect, or failing that the shortcut-picked one, follows the pointer as an
        // orb centred by the -8 offset on its 16 px size.
        var cursor = dragged != null ? dragged : pickedAspect();
        if (cursor != null) orb(graphics, mouseX - 8, mouseY - 8, cursor.color());
        branchControls(graphics, mouseX, mouseY);
        searchControls(graphics, mouseX, mouseY);
        ClientScanFeedback.render(graphics, f_96543_, f_96544_);
        // Pending drawing is pushed out before the tooltips, so they layer above everything queued
        // so far.
        graphics.m_280262_();
        drawTooltips(graphics, mouseX, mouseY);
    }

    /**
     * Left empty so the default title and inventory labels are not drawn over the custom panel.
     */
    @Override protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) { }

    /**
     * Composes the panel from two atlas pieces, then the search backdrop, the paging arrows shown
     * only when a move is possible, the combine button, the copy icon, the aspect grid with its
     * column frame and numbers, the combining slots and finally the sheet.
     */
    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.m_280246_(1, 1, 1, 1);
        LegacyGui.blit(g, GUI, f_97735_, f_97736_, 0, 0, 255, 167);
        LegacyGui.blit(g, GUI, f_97735_ + 40, f_97736_ + 167, 0, 166, 184, 88);
        if (search.f_93624_) g.m_280509_(f_97735_ + 7, f_97736_ + 28,
                f_97735_ + 74, f_97736_ + 40, 0x80000000);
        if (canMove(-1)) LegacyGui.blit(g, GUI, f_97735_ + 27, f_97736_ + 121,
                184, 208, 24, 8);
        if (canMove(1)) LegacyGui.blit(g, GUI, f_97735_ + 51, f_97736_ + 121,
                208, 208, 24, 8);
        if (first != null && second != null) {
            LegacyGui.blit(g, GUI, f_97735_ + 35, f_97736_ + 139, 184, 184, 32, 16);
            // The pressed frame shows during the 200 ms combine cooldown; otherwise a shimmering
            // orb sits on the button.
            if (System.nanoTime() < combineUntil)
                LegacyGui.blit(g, GUI, f_97735_ + 35, f_97736_ + 139, 184, 168, 32, 16);
            else orb(g, f_97735_ + 43, f_97736_ + 139,
                    orbColor(f_97735_ + 43, f_97736_ + 139));
        }
        // The copy icon needs a complete note that is still in slot 1, not just a preview, plus
        // the RESEARCHDUPE marker.
        if (note != null && note.complete()
                && !this.f_97732_.m_38853_(1).m_7993_().m_41619_()
                && research("RESEARCHDUPE")) LegacyGui.blit(g, GUI, f_97735_ + 37,
                        f_97736_ + 5, 232, 200, 24, 24);
        drawColumn(g);
        // Aspects fill columns top to bottom: row is index % 5 and column is index / 5. For
        // example, on page 2, index 7 shows aspect 17 at column 1, row 2. The loop stops at the
        // end of the list, and unavailable aspects are drawn at 0.33 alpha.
        for (int index = 0; index < 25; index++) {
            int row = index % 5; int column = index / 5;
            if (page * 5 + index >= aspects.size()) break;
            Aspect aspect = aspects.get(page * 5 + index);
            tag(g, f_97735_ + 10 + column * 16, f_97736_ + 40 + row * 16, aspect,
                    knowledge.poolAmount(aspect),
                    this.f_97732_.bonuses().contains(aspect.tag()),
                    available(aspect) ? 1 : 0.33F, false);
        }
        drawRowNumbers(g);
        if (first != null) tag(g, f_97735_ + 13, f_97736_ + 139, first, 0, false, 1, false);
        if (second != null) tag(g, f_97735_ + 71, f_97736_ + 139, second, 0, false, 1, false);
        sheet(g, mouseX, mouseY);
    }

    /**
     * The parchment is drawn outside the zoom, so it stays fixed while the contents pan and zoom
     * inside the clip on large sheets.
     */
    private void sheet(GuiGraphics g, int mouseX, int mouseY) {
        if (note == null) { runes.clear(); return; }
        LegacyGui.blit(g, texture("misc/parchment3"), f_97735_ + 94, f_97736_ + 8, 0, 0, 150, 150);
        var large = largeSheet();
        if (large) beginSheet(g);
        try {
            sheetContents(g, mouseX, mouseY);
            renderDragPlan(g);
        } finally { if (large) endSheet(g); }
    }

    private void sheetContents(GuiGraphics g, int mouseX, int mouseY) {
        // A rune may spawn every 250 ms at a random hex with q and r in -60..59. It only spawns
        // there if the note has no cell and no rune already sits on that hex. Its end is nextRune
        // + 15000 + up to 9999 ms, so it lives about 15.25 to 25.25 seconds.
        long now = System.currentTimeMillis();
        if (now > nextRune && this.f_96541_.f_91073_ != null) {
            nextRune = now + 250;
            var random = this.f_96541_.f_91073_.f_46441_;
            var hex = ResearchTableView.hex(
                    random.m_188503_(120) - 60, random.m_188503_(120) - 60);
            if (!note.grid().containsKey(hex) && !runes.containsKey(hex)) runes.put(hex,
                    new Rune(hex, now, nextRune + 15000 + random.m_188503_(10000),
                            random.m_188503_(16)));
        }
        // Expired runes are pruned before drawing, so progress below stays within 0..1.
        runes.values().removeIf(rune -> rune.end() < now);
        for (var rune : runes.values()) {
            float progress = (float) (now - rune.start())
                    / (rune.end() - rune.start());
            // Fades in as progress * 2 until 0.25 (reaching 0.5), holds 0.5 until halfway, then
            // falls as 1 - progress, all multiplied by 0.66. At progress 0.75 the alpha is 0.25 *
            // 0.66 = 0.165.
            float alpha = (progress < 0.25F ? progress * 2
                    : progress > 0.5F ? 1 - progress : 0.5F) * 0.66F;
            var position = camera.relative(rune.hex());
            // On large sheets, runes away from the visible paper are skipped.
            if (largeSheet() && !camera.nearPaper(position)) continue;
            g.m_280168_().m_85836_();
            g.m_280168_().m_85837_(f_97735_ + 169 + position.x(),
                    f_97736_ + 83 + position.y(), 0);
            g.m_280168_().m_252781_(Axis.f_252403_.m_252977_(-90));
            uvQuad(g, texture("misc/script"), -5, -5, 10, 10,
                    rune.glyph() / 16f, 0, (rune.glyph() + 1) / 16f, 1, 0, alpha, true);
            g.m_280168_().m_85849_();
        }
        // Edges come from ResearchTableView.connections, which is given the known check so unknown
        // aspects can be taken into account.
        var connections = ResearchTableView.connections(note, TCAspects.catalog(), this::known);
        for (var edge : connections.edges()) {
            var from = camera.relative(edge.from()); var to = camera.relative(edge.to());
            // An edge is culled only when both of its ends are off the paper.
            if (largeSheet() && !camera.nearPaper(from) && !camera.nearPaper(to)) continue;
            double x = f_97735_ + 169 + from.x(); double y = f_97736_ + 83 + from.y();
            double dx = to.x() - from.x(), dy = to.y() - from.y();
            // Alpha pulses between 0.3 and 0.9. Adding the screen x to the tick count puts
            // neighbouring lines out of phase.
            float alpha = 0.6F + (float) Math.sin(f_96541_.f_91074_.f_19797_ + x) * 0.3F;
            g.m_280168_().m_85836_(); g.m_280168_().m_85837_(x, y, 0);
            // The pose is rotated by atan2 so the line can be drawn along the x axis with length
            // hypot(dx, dy); for dx 3 and dy 4 that is 5.
            g.m_280168_().m_252781_(Axis.f_252403_.m_252961_((float) Math.atan2(dy, dx)));
            float half = (float) (1.5 / f_96541_.m_91268_().m_85449_());
            additiveLine(g, (float) Math.hypot(dx, dy), half, alpha,
                    note.grid().get(edge.to()).negative()); g.m_280168_().m_85849_();
        }
        // The hovered hex is found once per frame and used only to highlight empty cells.
        var hover = sheetHex(mouseX, mouseY);
        for (var cellEntry : camera.visible(note)) {
            var position = camera.relative(cellEntry.getKey());
            // 161 and 75 are the sheet centre minus 8, the top-left corner of a 16 px icon centred
            // on the hex.
            var cell = cellEntry.getValue(); double x = f_97735_ + 161 + position.x();
            double y = f_97736_ + 75 + position.y();
            // Cell backgrounds are drawn only on an incomplete note: negative cells get the star
            // fill and a red orb, type 1 cells a shimmering orb, and all others a faint outline
            // that brightens under the pointer.
            if (!note.complete()) {
                if (cell.negative()) {
                    starHex(g, x, y);
                    orb(g, x, y, 0xFF2020);
                } else if (cell.type() == 1) orb(g, x, y, orbColor(x, y));
                else {
                    if (cellEntry.getKey().equals(hover))
                        uvQuad(g, texture("gui/hex2"), x, y, 16, 16, 0, 0, 1, 1,
                                0xFFFFFF, 1, false);
                    uvQuad(g, texture("gui/hex1"), x, y, 16, 16, 0, 0, 1, 1,
                            0xFFFFFF, 0.25F, false);
                }
            }
            // Over the background, aspect icons follow. Unknown aspects use a half-transparent
            // placeholder, and negative ones use the negative shader.
            if (cell.aspect() == null) continue;
            if (!known(cell.aspect())) {
                uvQuad(g, texture("aspects/_unknown"), x, y, 16, 16,
                        0, 0, 1, 1, 0, 0.5F, false, cell.negative());
                continue;
            }
            if (cell.negative()) {
                var aspect = TCAspects.catalog().require(cell.aspect());
                uvQuad(g, ClientAspectViews.view(aspect).texture(), x, y, 16, 16,
                        0, 0, 1, 1, ClientAspectViews.view(aspect).color(), 1, false, true);
                continue;
            }
            // Type 2 cells that are not in the lit set are drawn flat and grey at 0.66 alpha.
            boolean lane = cell.type() == 2
                    && !connections.lit().contains(cellEntry.getKey());
            tag(g, x, y, TCAspects.catalog().require(cell.aspect()), 0, false,
                    lane ? 0.66F : 1, lane);
        }
    }

    /** Fills a cell outline with the eldritch backdrop texture. */
    private static void starHex(GuiGraphics g, double x, double y) {
        // Builds a triangle fan from the cell centre (8,8) through the outline, repeating the
        // first outline point to close the shape. Texture coordinates start from the screen
        // position modulo 192 over 256, so neighbouring cells show different parts of the
        // backdrop; for example, x = 200 starts at u = 8/256.
        g.m_280262_(); RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172820_);
        RenderSystem.setShaderTexture(0, texture("gui/gui_researchbackeldritch"));
        var builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85819_);
        float u = Math.floorMod((int) x, 192) / 256f;
        float v = Math.floorMod((int) y, 192) / 256f;
        var points = new java.util.ArrayList<ResearchTableView.Point>();
        points.add(new ResearchTableView.Point(8, 8));
        points.addAll(ResearchTableView.cellOutline());
        points.add(points.get(1));
        for (var point : points) {
            builder.m_252986_(g.m_280168_().m_85850_().m_252922_(),
                            (float) (x + point.x()), (float) (y + point.y()), 0)
                    .m_7421_(u + (float) point.x() / 64, v + (float) point.y() / 64)
                    .m_6122_(255, 255, 255, 255).m_5752_();
        }
        BufferUploader.m_231202_(builder.m_231175_());
        RenderSystem.disableBlend();
    }

    /**
     * Flat tags use the dark tint 0x191919 at 80 percent of the given alpha instead of the aspect
     * colour. A positive amount is printed at half scale with a black outline.
     */
    private void tag(GuiGraphics g, double x, double y, Aspect aspect, int amount, boolean pulsing, float alpha, boolean flat) {
        uvQuad(g, ClientAspectViews.view(aspect).texture(), x, y, 16, 16, 0, 0, 1, 1, flat ? 0x191919 : ClientAspectViews.view(aspect).color(), flat ? alpha * .8F : alpha, false);
        if (amount > 0) {
            g.m_280168_().m_85836_(); g.m_280168_().m_85841_(.5F, .5F, 1);
            // Coordinates are doubled to match the half-scale pose, and the text is right- and
            // bottom-aligned to the icon's corner. For x = 100 and a text width of 12, textX is
            // 200 + 32 - 12 = 220.
            String text = Integer.toString(amount); int textX = (int) x * 2 + 32 - f_96547_.m_92895_(text);
            int textY = (int) y * 2 + 32 - f_96547_.f_92716_;
            for (int[] offset : new int[][] {
                    {-1, 0}, {1, 0}, {0, -1}, {0, 1}}) g.m_280056_(f_96547_, text,
                            textX + offset[0], textY + offset[1], 0xFF000000, false);
            g.m_280056_(f_96547_, text, textX, textY, -1, false);
            g.m_280168_().m_85849_();
        }
        // The pulsing overlay steps through 16 frames, one per tick.
        if (pulsing) LegacyGui.blit(g, PARTICLES, (int) x - 4, (int) y - 4, f_96541_.f_91074_.f_19797_ % 16 * 16, 80, 16, 16);
    }

    /**
     * Each channel is 0.85 plus or minus 0.15 of 255, so about 178 to 255. The channels use sine
     * periods of 10, 11 and 12 over tick count plus position, so the colour drifts and differs
     * between spots.
     */
    private int orbColor(double x, double y) {
        int ticks = f_96541_.f_91074_.f_19797_;
        int red = (int) ((.85 + Math.sin((ticks + x) / 10) * .15) * 255);
        int green = (int) ((.85 + Math.sin((ticks + x + y) / 11) * .15) * 255);
        int blue = (int) ((.85 + Math.sin((ticks + y) / 12) * .15) * 255);
        return red << 16 | green << 8 | blue;
    }

    private void orb(GuiGraphics g, double x, double y, int color) {
        // The colour-blind setting divides every channel by 1.8, so 255 becomes 141.
        if (TCConfig.CLIENT.colorBlind.get()) color =
                ((int) (((color >> 16) & 0xFF) / 1.8)) << 16
                | ((int) (((color >> 8) & 0xFF) / 1.8)) << 8
                | (int) ((color & 0xFF) / 1.8);
        float u = .5F + f_96541_.f_91074_.f_19797_ % 8 / 16F;
        uvQuad(g, PARTICLES, x, y, 16, 16, u, .5F, u + .0624375F, .5624375F, color, 1, true);
    }

    private static void uvQuad(GuiGraphics g, ResourceLocation texture, double x, double y, float width, float height, float u0, float v0, float u1, float v1, int color, float alpha, boolean transpose) {
        uvQuad(g, texture, x, y, width, height, u0, v0, u1, v1, color, alpha,
                transpose, false);
    }

    /**
     * Draws one tinted quad, starting from the bottom-left corner and going counter-clockwise.
     * transpose rotates the texture a quarter turn by shifting the UV list one corner. The hex2
     * highlight is blended additively, negative cells use LegacyLightmapShaders.researchNegative,
     * and default blending is restored afterwards.
     */
    private static void uvQuad(GuiGraphics g, ResourceLocation texture, double x,
            double y, float width, float height, float u0, float v0, float u1, float v1,
            int color, float alpha, boolean transpose, boolean negative) {
        g.m_280262_(); RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc();
        if (texture.m_135815_().equals("textures/gui/hex2.png"))
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.setShader(negative
                ? () -> LegacyLightmapShaders.researchNegative
                : GameRenderer::m_172820_);
        RenderSystem.setShaderTexture(0, texture);
        var builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        var positions = new float[][] { {0, height}, {width, height}, {width, 0}, {0, 0} };
        var uvs = transpose ? new float[][] { {u1, v1}, {u1, v0}, {u0, v0}, {u0, v1} }
                : new float[][] { {u0, v1}, {u1, v1}, {u1, v0}, {u0, v0} };
        for (int i = 0; i < 4; i++) builder.m_252986_(g.m_280168_().m_85850_().m_252922_(), (float) x + positions[i][0], (float) y + positions[i][1], 0)
                .m_7421_(uvs[i][0], uvs[i][1])
                .m_85950_(((color >> 16) & 0xFF) / 255F, ((color >> 8) & 0xFF) / 255F, (color & 0xFF) / 255F, alpha)
                .m_5752_();
        BufferUploader.m_231202_(builder.m_231175_());
        RenderSystem.defaultBlendFunc(); RenderSystem.disableBlend();
    }

    /**
     * The quad spans 0..length along x and plus or minus half along y in the current, already
     * rotated pose.
     */
    private static void additiveLine(GuiGraphics g, float length, float half, float alpha, boolean negative) {
        g.m_280262_(); RenderSystem.enableBlend();
        if (negative) RenderSystem.defaultBlendFunc();
        else RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.setShader(GameRenderer::m_172811_); var builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        for (float[] point : new float[][] { {0, half}, {length, half}, {length, -half}, {0, -half} })
            builder.m_252986_(g.m_280168_().m_85850_().m_252922_(), point[0], point[1], 0)
                    .m_85950_(negative ? 1 : 0, negative ? 0 : .6F,
                            negative ? 0 : .8F, alpha).m_5752_();
        BufferUploader.m_231202_(builder.m_231175_());
        RenderSystem.defaultBlendFunc(); RenderSystem.disableBlend();
    }

    /**
     * With persistent set, aspects are returned even when unaffordable, which tooltips and
     * middle-button gestures rely on. Otherwise only available ones count.
     */
    private Aspect aspectAt(double mouseX, double mouseY, boolean persistent) {
        int index = ResearchTableView.aspectIndex(page, mouseX - f_97735_ - 10, mouseY - f_97736_ - 40);
        return index >= 0 && index < aspects.size() && (persistent || available(aspects.get(index))) ? aspects.get(index) : null;
    }

    /**
     * Coordinates are relative to the panel origin; the test is inclusive at the start and
     * exclusive at the end.
     */
    private boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) { return mouseX >= f_97735_ + x && mouseX < f_97735_ + x + width && mouseY >= f_97736_ + y && mouseY < f_97736_ + y + height; }

    /**
     * A null aspect becomes an empty tag. The hex is sent as its q and r components together with
     * the menu's f_38840_.
     */
    private void send(ResearchTableBlockEntity.Action action, ResearchHex hex, Aspect a, Aspect b) { TCNetwork.CHANNEL.sendToServer(new ResearchTableActionPacket(this.f_97732_.f_38840_, action, hex.q(), hex.r(), a == null ? "" : a.tag(), b == null ? "" : b.tag())); }

    /**
     * Jitter raises the pitch by up to 0.1.
     */
    private void sound(net.minecraft.sounds.SoundEvent sound, float volume, boolean jitter) { this.f_96541_.f_91074_.m_5496_(sound, volume, 1.0F + (jitter ? this.f_96541_.f_91074_.m_217043_().m_188501_() * 0.1F : 0.0F)); }

    /**
     * When several buttons are hovered, the later tooltip wins. An open dropdown suppresses all
     * tooltips and is drawn at depth 450, above the other widgets.
     */
    private void branchControls(GuiGraphics g, int mouseX, int mouseY) {
        var preferences = this.f_97732_.preferences();
        Component tip = null;
        if (access.sorting()) {
            ResearchWidgets.smallButton(g, f_97735_ + 76, f_97736_ + 121, 8, 8, inside(mouseX, mouseY, 76, 121, 8, 8));
            ResearchWidgets.smallButton(g, f_97735_ + 85, f_97736_ + 121, 8, 8, inside(mouseX, mouseY, 85, 121, 8, 8));
            buttonLetter(g, "S", 76, 0xFFB8D9DE);
            buttonLetter(g, "R", 85, preferences.descending() ? 0xFFFFFF80 : 0xFFB8D9DE);
            if (inside(mouseX, mouseY, 76, 121, 8, 8)) tip = Component.m_237115_(
                    "thaumacontinuum.research.sort."
                            + preferences.sort().name().toLowerCase(java.util.Locale.ROOT));
            if (inside(mouseX, mouseY, 85, 121, 8, 8)) tip = Component.m_237115_(
                    preferences.descending() ? "thaumacontinuum.research.descending"
                            : "thaumacontinuum.research.ascending");
        }
        // Automation buttons stack at x 228: refill at y 175, random at 199 and the shortcut
        // toggle at 223, with auto-connect beside it at x 252.
        int x = automationX();
        if (access.refill()) {
            ResearchWidgets.smallButton(g, f_97735_ + x, f_97736_ + 175, 20, 20,
                    preferences.autoRefill() || inside(mouseX, mouseY, x, 175, 20, 20));
            g.m_280480_(new ItemStack(TCItems.SCRIBING_TOOLS.get()), f_97735_ + x + 2, f_97736_ + 177);
            if (inside(mouseX, mouseY, x, 175, 20, 20)) tip = Component.m_237115_(
                    "thaumacontinuum.research.auto_refill").m_130946_(": ").m_7220_(Component.m_237115_(
                            preferences.autoRefill() ? "options.on" : "options.off"));
        }
        if (access.random()) {
            ResearchWidgets.smallButton(g, f_97735_ + x, f_97736_ + 199, 20, 20, inside(mouseX, mouseY, x, 199, 20, 20));
            for (int[] dot : new int[][] { {5, 5}, {12, 5}, {8, 8}, {5, 12}, {12, 12} })
                g.m_280509_(f_97735_ + x + dot[0], f_97736_ + 199 + dot[1],
                        f_97735_ + x + dot[0] + 2, f_97736_ + 201 + dot[1], 0xFFB8D9DE);
            if (inside(mouseX, mouseY, x, 199, 20, 20)) tip = Component.m_237115_(
                    "thaumacontinuum.research.random");
        }
        // Three 18 px rows starting at y 131, one per entry of ResearchPreferences.Sort in
        // declaration order. Names are trimmed to 92 px.
        if (sorting && access.sorting()) {
            tip = null;
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(0, 0, 450);
            for (int i = 0; i < 3; i++) {
                int top = f_97736_ + 131 + i * 18;
                g.m_280509_(f_97735_ + 75, top, f_97735_ + 175, top + 18,
                        inside(mouseX, mouseY, 75, 131 + i * 18, 100, 18)
                                ? 0xD0403048 : 0xC0000000);
                var name = Component.m_237115_("thaumacontinuum.research.sort."
                        + ResearchPreferences.Sort.values()[i].name().toLowerCase(
                                java.util.Locale.ROOT));
                g.m_280056_(f_96547_, f_96547_.m_92834_(name.getString(), 92),
                        f_97735_ + 79, top + 5, -1, false);
            }
            g.m_280168_().m_85849_();
        }
        if (tip != null) g.m_280557_(f_96547_, tip, mouseX, mouseY);
    }

    private void buttonLetter(GuiGraphics g, String letter, int x, int color) {
        buttonLetter(g, letter, x, 121, color);
    }

    /**
     * Centres the glyph in an 8 px button at 0.75 scale. A glyph 5 wide sits (8 - 3.75) / 2 =
     * 2.125 in, and vertically (8 - 5.25) / 2 = 1.375 down.
     */
    private void buttonLetter(GuiGraphics g, String letter, int x, int y, int color) {
        float scale = .75F;
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(f_97735_ + x
                + (8 - f_96547_.m_92895_(letter) * scale) / 2, f_97736_ + y
                + (8 - 7 * scale) / 2, 0);
        g.m_280168_().m_85841_(scale, scale, 1);
        g.m_280056_(f_96547_, letter, 0, 0, color, false);
        g.m_280168_().m_85849_();
    }

    private int automationX() {
        return 228;
    }

    /**
     * Left button only. While the dropdown is open, every left click is consumed: a row sends
     * button id 20 + i and resets the page, and anywhere else just closes it. Otherwise the
     * reverse, refill and random buttons send ids 23, 24 and 25.
     */
    private boolean branchClick(double mouseX, double mouseY, int button) {
        if (button != 0) return false;
        if (sorting && access.sorting()) {
            for (int i = 0; i < 3; i++) if (inside(mouseX, mouseY, 75, 131 + i * 18, 100, 18)) {
                f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 20 + i);
                page = 0; sorting = false; return true;
            }
            sorting = false; return true;
        }
        if (access.sorting() && inside(mouseX, mouseY, 76, 121, 8, 8)) {
            sorting = true; return true;
        }
        int x = automationX();
        int action = access.sorting() && inside(mouseX, mouseY, 85, 121, 8, 8)
                ? 23 : access.refill() && inside(mouseX, mouseY, x, 175, 20, 20)
                ? 24 : access.random() && inside(mouseX, mouseY, x, 199, 20, 20)
                ? 25 : -1;
        if (action >= 0) {
            f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, action);
            return true;
        }
        return false;
    }

    /**
     * Checks run in a fixed order, and the first match consumes the click, so moving a branch
     * changes which control wins overlapping areas.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Access is refreshed so hit tests use the current permissions, not last frame's.
        mouseX /= layoutScale; mouseY /= layoutScale; refreshAccess();
        if (!search.f_93624_ || !search.m_5953_(mouseX, mouseY)) { this.m_7522_(null); search.m_93692_(false); }
        // Control plus middle button on a large sheet pans and cancels any started gesture or
        // plan.
        if (button == 2 && controlDown() && largeSheet()
                && inside(mouseX, mouseY, 94, 8, 150, 150)) {
            panning = true; middleGesture = null; middleSearch = null;
            dragSolver = null; dragPlan = null;
            return true;
        }
        // A middle press starts a gesture when auto-connect can run from a sheet cell, or when
        // related search can use an aspect. That aspect is taken from the list, even if
        // unaffordable, or from a known aspect on the pressed cell.
        if (button == 2) {
            var startHex = sheetHex(mouseX, mouseY);
            boolean sheet = note != null && inside(mouseX, mouseY, 94, 8, 150, 150);
            var startAspect = aspectAt(mouseX, mouseY, true);
            if (startAspect == null && sheet) {
                var startCell = note.grid().get(startHex);
                if (startCell != null && startCell.aspect() != null
                        && known(startCell.aspect())) {
                    startAspect = TCAspects.catalog().require(startCell.aspect());
                }
            }
            boolean connectAvailable = autoConnect && sheet && !note.complete()
                    && knowledge != null && note.grid().containsKey(startHex);
            if (connectAvailable || access.related() && startAspect != null) {
                middleGesture = new ResearchMiddleGesture(mouseX, mouseY);
                middleSearch = access.related() ? startAspect : null;
                dragSolver = null; dragPlan = null;
                if (connectAvailable) {
                    // The solver gets the pool amount of every known aspect in catalog order, the
                    // bonuses and the server's cost multiplier, all frozen at press time.
                    var snapshot = new java.util.LinkedHashMap<String, Integer>();
                    for (var aspect : TCAspects.catalog().all()) {
                        if (knowledge.knows(aspect)) snapshot.put(aspect.tag(),
                                knowledge.poolAmount(aspect));
                    }
                    dragSolver = new ResearchDragSolver(note, TCAspects.catalog(),
                            startHex, snapshot,
                            this.f_97732_.bonuses(),
                            TCConfig.SERVER.autoConnectCostMultiplier.get());
                }
                // A new gesture replaces any queued writes and cancels picking, dragging and
                // search focus.
                plannedWrites.clear(); awaitingWrite = null; sentWrite = null;
                dragged = null; columns.cancelPick(); search.m_93692_(false);
                return true;
            }
        } else { middleGesture = null; middleSearch = null; dragSolver = null; dragPlan = null; }
        // Any other click stops the automatic write queue.
        if (!plannedWrites.isEmpty() || sentWrite != null) {
            plannedWrites.clear(); awaitingWrite = null; sentWrite = null;
        }
        // A right click clears the search, the pick and the drag. On an incomplete note, a right
        // click on a type 2 cell also erases it. Otherwise the click is consumed only if something
        // was cleared.
        if (button == 1) {
            boolean cleared = clearSearchAndSelection();
            if (!sorting && note != null && !note.complete() && inside(mouseX, mouseY, 94, 8, 150, 150)) {
                ResearchHex hex = sheetHex(mouseX, mouseY);
                ResearchNote.Cell cell = note.grid().get(hex);
                if (cell != null && cell.type() == 2) {
                    dragged = null;
                    sound(TCSounds.HH_ON.get(), .3F, false);
                    sound(TCSounds.ERASE.get(), .2F, true);
                    send(ResearchTableBlockEntity.Action.ERASE, hex, null, null);
                    return true;
                }
            }
            if (cleared) return true;
        }
        // Cycles the strategy 0 to 1 to 2 and back to 0, then refilters. The column selection is
        // told about it only when a query is active.
        if (button == 0 && search.f_93624_ && inside(mouseX, mouseY, 76, 29, 8, 8)) {
            searchStrategy = (searchStrategy + 1) % 3;
            searchStrategyChanged = true; filterDirty = true; refreshAspects();
            if (!search.m_94155_().isBlank()) columns.queryChanged(true, aspects.size());
            updatePage();
            return true;
        }
        // The auto-connect toggle flips the stored preference. refreshAccess then recomputes the
        // effective flag, and all planning state is dropped.
        if (button == 0 && access.connect()
                && inside(mouseX, mouseY, automationX() + 24, shortcutY(), 20, 20)) {
            autoConnectPreference = !autoConnectPreference;
            localPreferencesChanged = true; refreshAccess();
            dragSolver = null; dragPlan = null; plannedWrites.clear();
            awaitingWrite = null; sentWrite = null;
            return true;
        }
        if (button == 0 && access.basic()
                && inside(mouseX, mouseY, shortcutX(), shortcutY(), shortcutWidth(), 20)) {
            shortcutsPreference = !shortcutsPreference;
            localPreferencesChanged = true; refreshAccess();
            columns.cancelPick(); dragged = null; updatePage();
            return true;
        }
        if (branchClick(mouseX, mouseY, button)) return true;
        // The search box is focused only when it is visible and was actually clicked.
        if (button == 0 && search.f_93624_ && search.m_5953_(mouseX, mouseY)) {
            this.m_7522_(search);
            search.m_6375_(mouseX, mouseY, button);
            return true;
        }
        // Clicking an available list aspect replaces any shortcut pick, because it starts a normal
        // drag below.
        search.m_93692_(false); if (button == 0 && aspectAt(mouseX, mouseY, false) != null) columns.cancelPick();
        Aspect pickedAspect = pickedAspect();
        // With a picked aspect, a click inside the sheet places it on an empty type 0 cell if it
        // is affordable. The sheet click is consumed even when nothing is placed.
        if (button == 0 && pickedAspect != null && note != null && inside(mouseX, mouseY, 94, 8, 150, 150)) {
            ResearchHex hex = sheetHex(mouseX, mouseY);
            ResearchNote.Cell cell = note.grid().get(hex);
            if (!note.complete() && cell != null && cell.type() == 0 && available(pickedAspect)) {
                sound(TCSounds.WRITE.get(), .2F, false);
                send(ResearchTableBlockEntity.Action.PLACE, hex, pickedAspect, null);
                columns.cancelPick();
            }
            return true;
        }
        // The superclass sees the click before the custom handlers below; its result is returned
        // if none of them applies.
        boolean handled = super.m_6375_(mouseX, mouseY, button);
        // All remaining left-click actions wait out the 200 ms (200_000_000 ns) combine cooldown.
        if (button == 0 && System.nanoTime() >= combineUntil) {
            if (inside(mouseX, mouseY, 35, 139, 32, 16) && first != null && second != null) {
                combineUntil = System.nanoTime() + 200_000_000L;
                sound(TCSounds.CAMERA_CLACK.get(), .4F, false);
                sound(TCSounds.HH_ON.get(), .3F, false);
                send(ResearchTableBlockEntity.Action.COMBINE, new ResearchHex(0, 0), first, second);
                return true;
            }
            if (button == 0 && inside(mouseX, mouseY, 27, 121, 24, 8) && canMove(-1)) { moveColumn(-1); sound(TCSounds.KEY.get(), .3F, false); return true; }
            if (button == 0 && inside(mouseX, mouseY, 51, 121, 24, 8) && canMove(1)) { moveColumn(1); sound(TCSounds.KEY.get(), .3F, false); return true; }
            // Clicking a filled combining slot empties it.
            if (first != null && inside(mouseX, mouseY, 11, 137, 16, 16)) { first = null; sound(TCSounds.HH_OFF.get(), .2F, true); return true; }
            if (second != null && inside(mouseX, mouseY, 71, 137, 16, 16)) { second = null; sound(TCSounds.HH_OFF.get(), .2F, true); return true; }
            if (note != null) {
                var hex = sheetHex(mouseX, mouseY);
                var cell = inside(mouseX, mouseY, 94, 8, 150, 150)
                        ? note.grid().get(hex) : null;
                if (cell != null && cell.type() == 2) {
                    sound(TCSounds.HH_ON.get(), .3F, false);
                    sound(TCSounds.ERASE.get(), .2F, true);
                    send(ResearchTableBlockEntity.Action.ERASE, hex, null, null);
                    return true;
                }
            }
            // The copy button sends menu button id 5 for a finished note.
            if (note != null && note.complete()
                    && !this.f_97732_.m_38853_(1).m_7993_().m_41619_()
                    && research("RESEARCHDUPE") && inside(mouseX, mouseY, 37, 5, 24, 24)) {
                f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 5);
                sound(TCSounds.CAMERA_CLACK.get(), .4F, false);
                return true;
            }
            // When m_96638_() holds, unaffordable aspects can be targeted too. With RESEARCHER2
            // and a compound aspect, SYNTHESIZE is sent only if AspectSynthesis reports the plan
            // affordable, but the click is consumed either way.
            var aspect = aspectAt(mouseX, mouseY, m_96638_());
            if (aspect != null && m_96638_() && research("RESEARCHER2") && !aspect.isPrimal()) {
                var plan = AspectSynthesis.plan(aspect, TCAspects.catalog(), knowledge::poolAmount, this.f_97732_.bonuses());
                if (plan.affordable()) {
                    combineUntil = System.nanoTime() + 200_000_000L;
                    sound(TCSounds.HH_ON.get(), .3F, false);
                    send(ResearchTableBlockEntity.Action.SYNTHESIZE, new ResearchHex(0, 0), aspect, null);
                }
                return true;
            }
            // Starts carrying an affordable aspect; the drop is resolved on release.
            if (button == 0 && available(aspect)) {
                dragged = aspect; sound(TCSounds.HH_OFF.get(), .2F, true);
                return true;
            } else return handled;
        } else return handled;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Release coordinates are scaled like presses so both use layout units.
        mouseX /= layoutScale; mouseY /= layoutScale;
        if (button == 2 && panning) { panning = false; return true; }
        if (button == 2 && middleGesture != null) {
            // A middle click without movement fills the search with ~ plus the lowercase display
            // name of the aspect and forces strategy 0. A drag instead takes the final plan and
            // queues it, but only if the solver's snapshot still equals the live note.
            if (middleGesture.click(mouseX, mouseY)) {
                if (middleSearch != null && access.related()) {
                    searchStrategy = 0; filterDirty = true;
                    search.m_94144_("~"
                            + ClientAspectViews.view(middleSearch).displayName()
                            .toLowerCase(java.util.Locale.ROOT));
                    refreshAspects(); columns.queryChanged(true, aspects.size());
                    updatePage();
                }
            } else if (dragSolver != null) {
                updateDragPlan(mouseX, mouseY);
                if (dragPlan != null && dragSolver.snapshot().equals(note)) {
                    plannedWrites.addAll(dragPlan.placements().entrySet());
                    advancePlannedWrites();
                }
            }
            middleGesture = null; middleSearch = null; dragSolver = null; dragPlan = null;
            return true;
        }
        // A left release with a carried aspect drops it. On an empty type 0 cell it is placed;
        // inside either 32 px slot area it fills that slot. Released back on its own list entry,
        // it fills the first free slot, and anywhere else it is discarded.
        if (button == 0 && dragged != null) {
            var target = note == null || !inside(mouseX, mouseY, 94, 8, 150, 150)
                    ? null : note.grid().get(sheetHex(mouseX, mouseY));
            if (target != null && target.type() == 0) {
                sound(TCSounds.HH_ON.get(), .3F, false);
                sound(TCSounds.WRITE.get(), .2F, false);
                send(ResearchTableBlockEntity.Action.PLACE,
                        sheetHex(mouseX, mouseY), dragged, null);
            } else if (inside(mouseX, mouseY, 4, 130, 32, 32)) {
                first = dragged; sound(TCSounds.HH_OFF.get(), .2F, true);
            } else if (inside(mouseX, mouseY, 63, 130, 32, 32)) {
                second = dragged; sound(TCSounds.HH_OFF.get(), .2F, true);
            } else if (aspectAt(mouseX, mouseY, false) == dragged) {
                if (first == null) first = dragged;
                else if (second == null) second = dragged;
            }
            dragged = null; return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dx, double dy) {
        mouseX /= layoutScale; mouseY /= layoutScale;
        dx /= layoutScale; dy /= layoutScale;
        // Panning continues only while Control is still held on a large sheet; the deltas are
        // scaled to layout units as well.
        if (button == 2 && panning) {
            if (largeSheet() && controlDown()) camera.pan(dx, dy, note.layoutSize());
            return true;
        } else if (button == 2 && middleGesture != null) {
            // The preview is recomputed only once the gesture counts as moved.
            if (middleGesture.moved(mouseX, mouseY) && dragSolver != null) updateDragPlan(mouseX, mouseY);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dx, dy);
    }

    /**
     * Outside the sheet area the preview is cleared, so releasing there queues nothing.
     */
    private void updateDragPlan(double mouseX, double mouseY) {
        dragPlan = inside(mouseX, mouseY, 94, 8, 150, 150)
                ? dragSolver.preview(sheetHex(mouseX, mouseY)).orElse(null) : null;
    }

    /**
     * Planned placements show as ghost tags at 0.6 alpha, culled like the runes.
     */
    private void renderDragPlan(GuiGraphics graphics) {
        if (dragPlan == null) return;
        for (var entry : dragPlan.placements().entrySet()) {
            ResearchTableView.Point position = camera.relative(entry.getKey());
            if (largeSheet() && !camera.nearPaper(position)) continue;
            tag(graphics, f_97735_ + 161 + position.x(),
                    f_97736_ + 75 + position.y(), TCAspects.catalog()
                            .require(entry.getValue()), 0, false, .6F, false);
        }
    }

    /**
     * Re-reads slot 1 and stops everything when the note is gone or complete. While a write is
     * outstanding, an unchanged note means keep waiting. The only acceptable change is the awaited
     * note with that hex set to a type 2 cell of the planned aspect; any other change abandons the
     * queue. For example, a three-cell plan needs three confirmed round trips.
     */
    private void advancePlannedWrites() {
        refreshAccess();
        if (plannedWrites.isEmpty() && sentWrite == null) return;
        var current = ResearchNoteNbt.read(this.f_97732_
                .m_38853_(1).m_7993_().m_41783_(), TCAspects.catalog()).note().orElse(null);
        if (current == null || current.complete()) {
            plannedWrites.clear(); sentWrite = null; awaitingWrite = null; return;
        }
        if (sentWrite != null) {
            if (current.equals(awaitingWrite)) {
                // Give up when the sent write has not shown up within 100 ticks.
                if (++writeWait < 100) return;
                plannedWrites.clear(); sentWrite = null;
                awaitingWrite = null; return;
            }
            var expected = awaitingWrite.withCell(sentWrite.getKey(),
                    new ResearchNote.Cell(2, sentWrite.getValue()));
            if (!current.equals(expected)) {
                plannedWrites.clear(); sentWrite = null; awaitingWrite = null; return;
            }
            sentWrite = null; awaitingWrite = null;
        }
        if (plannedWrites.isEmpty()) return;
        var write = plannedWrites.removeFirst();
        var cell = current.grid().get(write.getKey());
        // The plan is abandoned if its next target vanished or was filled in the meantime.
        if (cell == null || cell.occupied()) { plannedWrites.clear(); return; }
        sentWrite = write; awaitingWrite = current; writeWait = 0;
        send(ResearchTableBlockEntity.Action.AUTO_PLACE,
                write.getKey(), TCAspects.catalog().require(write.getValue()), null);
        sound(TCSounds.WRITE.get(), .2F, false);
    }
    /**
     * Returns null unless shortcuts are on, and also when the picked tag is no longer in the
     * catalog.
     */
    private Aspect pickedAspect() { return shortcuts && columns.picked() != null ? TCAspects.catalog().find(columns.picked()).orElse(null) : null; }

    /**
     * Reports whether anything was set beforehand, so a right click can tell whether clearing was
     * its whole effect.
     */
    private boolean clearSearchAndSelection() {
        boolean changed = !search.m_94155_().isEmpty() || columns.picked() != null
                || dragged != null;
        search.m_94144_(""); columns.cancelPick(); dragged = null; return changed;
    }

    /**
     * With shortcuts, the selected column is bounded by ResearchColumnSelection.lastColumn.
     * Otherwise the page is bounded by lastPage.
     */
    private boolean canMove(int direction) {
        int current = shortcuts ? columns.selected() : page;
        return direction < 0 ? current > 0 : current < (shortcuts
                ? ResearchColumnSelection.lastColumn(aspects.size())
                : ResearchTableView.lastPage(aspects.size()));
    }

    /**
     * updatePage runs in both branches, so the result is clamped either way.
     */
    private void moveColumn(int direction) {
        if (shortcuts) columns.move(direction, aspects.size());
        else page += direction; updatePage();
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        mouseX /= layoutScale; mouseY /= layoutScale;
        // Control plus wheel on a large sheet zooms one step by the wheel's sign, centred on the
        // pointer's offset from the sheet centre.
        if (delta != 0 && controlDown() && largeSheet()
                && inside(mouseX, mouseY, 94, 8, 150, 150)) {
            camera.zoomAt(mouseX - f_97735_ - 169, mouseY - f_97736_ - 83, Math.signum(delta), note.layoutSize());
            return true;
        }
        // With shortcuts, scrolling up moves one column left and scrolling down one column right.
        if (shortcuts && delta != 0) { moveColumn(delta > 0 ? -1 : 1); return true; }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_94757_(double mouseX, double mouseY) {
        // Passes layout-unit coordinates so the superclass hit-tests the scaled panel correctly.
        super.m_94757_(mouseX / layoutScale, mouseY / layoutScale);
    }

    @Override
    public boolean m_7920_(int key, int scan, int modifiers) {
        // Releasing Control also ends panning, since panning requires Control.
        if (controlKey(key)) { controlPressed = false; panning = false; }
        return super.m_7920_(key, scan, modifiers);
    }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        if (controlKey(key)) controlPressed = true;
        // Escape closes the screen even while the search box has focus.
        if (key == GLFW.GLFW_KEY_ESCAPE) { this.m_7379_(); return true; }
        if (key == GLFW.GLFW_KEY_SPACE) { clearSearchAndSelection(); return true; }
        // Keys 1 to 5 pick the aspect in that row of the selected column, or clear the pick when
        // the row is empty (negative index). The key is consumed even when a drag blocks the pick.
        if (shortcuts && key >= GLFW.GLFW_KEY_1 && key <= GLFW.GLFW_KEY_5
                && !controlDown() && !this.m_96639_()) {
            int row = columns.index(key - GLFW.GLFW_KEY_1, aspects.size());
            if (dragged == null) columns.pick(row < 0 ? null : aspects.get(row).tag()); return true;
        }
        if (search.m_93696_()) { search.m_7933_(key, scan, modifiers); return true; }
        return super.m_7933_(key, scan, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // Space and the shortcut digits are swallowed so they never reach the search box, matching
        // how their key presses are handled.
        if (codePoint == ' ' || shortcuts && codePoint >= '1' && codePoint <= '5')
            return true;
        return search.m_93696_() ? search.m_5534_(codePoint, modifiers) : super.m_5534_(codePoint, modifiers);
    }

    /**
     * Three nested frames in fading colours wrap the selected column, 16 px wide and 80 px tall
     * for five rows. The x offset is (selected - page) * 16, so selected column 4 on page 2 sits
     * 32 px in.
     */
    private void drawColumn(GuiGraphics g) {
        if (!shortcuts || aspects.isEmpty()) return;
        int x = f_97735_ + 10 + (columns.selected() - page) * 16;
        int y = f_97736_ + 40;
        for (int i = 0; i < 3; i++) {
            int color = new int[] { 0xFFFFE65A, 0xC09B791D,
                    0x60594013 }[i];
            g.m_280509_(x - 1 + i, y - 1 + i, x + 17 - i, y + i, color);
            g.m_280509_(x - 1 + i, y + 80 - i, x + 17 - i, y + 81 - i, color);
            g.m_280509_(x - 1 + i, y + i, x + i, y + 80 - i, color);
            g.m_280509_(x + 16 - i, y + i, x + 17 - i, y + 80 - i, color);
        }
    }

    /**
     * Labels are drawn at half scale, so positions are doubled. Only rows that hold an aspect are
     * numbered.
     */
    private void drawRowNumbers(GuiGraphics g) {
        if (!shortcuts || aspects.isEmpty()) return; int x = f_97735_ + 10 + (columns.selected() - page) * 16;
        g.m_280168_().m_85836_(); g.m_280168_().m_85841_(.5F, .5F, 1);
        for (int row = 0; row < 5; row++) if (columns.index(row, aspects.size()) >= 0) {
            String label = Integer.toString(row + 1); int labelX = x * 2;
            int labelY = (f_97736_ + 40 + row * 16) * 2;
            for (int[] offset : new int[][] {
                    { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 } })
                g.m_280056_(f_96547_, label, labelX + offset[0], labelY + offset[1], 0xFF000000, false);
            g.m_280056_(f_96547_, label, labelX, labelY, 0xFFFFE65A, false);
        } g.m_280168_().m_85849_();
    }

    private int shortcutWidth() { return 20; }
    private int shortcutX() { return automationX(); }
    private int shortcutY() { return 223; }
    private Component shortcutLabel() { return Component.m_237110_("thaumacontinuum.research.shortcuts",
            Component.m_237115_(shortcuts ? "options.on" : "options.off")); }

    /**
     * The strategy button shows A, T or + for strategies 0 to 2. The shortcut button shows 1–5 or
     * ×, and the auto-connect button is drawn as a bar between two blocks, highlighted while
     * active.
     */
    private void searchControls(GuiGraphics g, int mouseX, int mouseY) {
        if (search.f_93624_) {
            ResearchWidgets.smallButton(g, f_97735_ + 76, f_97736_ + 29, 8, 8,
                    inside(mouseX, mouseY, 76, 29, 8, 8));
            buttonLetter(g, new String[] { "A", "T", "+" }[searchStrategy], 76, 29, 0xFFB8D9DE);
            if (inside(mouseX, mouseY, 76, 29, 8, 8)) g.m_280557_(f_96547_,
                    Component.m_237115_("thaumacontinuum.research.search_mode." + searchStrategy), mouseX, mouseY);
            if (search.m_5953_(mouseX, mouseY)) g.m_280245_(f_96547_, f_96547_.m_92923_(
                    Component.m_237115_("thaumacontinuum.research.aspect_search.help"), 220), mouseX, mouseY);
        }
        int x = shortcutX(), y = shortcutY(), width = shortcutWidth();
        if (access.basic()) {
            ResearchWidgets.smallButton(g, f_97735_ + x, f_97736_ + y, width, 20,
                    inside(mouseX, mouseY, x, y, width, 20));
            g.m_280137_(f_96547_, shortcuts ? "1–5" : "×", f_97735_ + x + 10, f_97736_ + y + 6,
                    shortcuts ? 0xFFFFE65A : 0xFFAAAAAA);
            if (inside(mouseX, mouseY, x, y, width, 20)) g.m_280245_(f_96547_, f_96547_.m_92923_(
                    shortcutLabel().m_6881_().m_130946_("\n").m_7220_(
                            Component.m_237115_("thaumacontinuum.research.shortcuts.help")), 220), mouseX, mouseY);
        }
        if (access.connect()) {
            int connectionX = automationX() + 24;
            ResearchWidgets.smallButton(g, f_97735_ + connectionX, f_97736_ + y, 20, 20,
                    autoConnect || inside(mouseX, mouseY, connectionX, y, 20, 20));
            int color = autoConnect ? 0xFFFFE65A : 0xFFAAAAAA;
            g.m_280509_(f_97735_ + connectionX + 5, f_97736_ + y + 9, f_97735_ + connectionX + 15, f_97736_ + y + 11, color);
            g.m_280509_(f_97735_ + connectionX + 3, f_97736_ + y + 7, f_97735_ + connectionX + 7, f_97736_ + y + 13, color);
            g.m_280509_(f_97735_ + connectionX + 13, f_97736_ + y + 7, f_97735_ + connectionX + 17, f_97736_ + y + 13, color);
            if (inside(mouseX, mouseY, connectionX, y, 20, 20)) g.m_280557_(f_96547_,
                    Component.m_237115_("thaumacontinuum.research.auto_connect").m_130946_(": ").m_7220_(
                            Component.m_237115_(autoConnect ? "options.on" : "options.off")), mouseX, mouseY);
        }
    }

    /**
     * Shows a tooltip for an aspect in the list or a filled slot. Compound list aspects also show
     * their components when RESEARCHER1 is known. When m_96638_() holds and RESEARCHER2 is known,
     * synthesis costs appear, with missing aspects in red, in a row as wide as the screen width
     * minus 24, clamped to 24..240.
     */
    private void drawTooltips(GuiGraphics g, int mouseX, int mouseY) {
        var sidebar = aspectAt(mouseX, mouseY, true);
        boolean sidebarAspect = sidebar != null;
        if (sidebar == null && inside(mouseX, mouseY, 13, 139, 16, 16)) sidebar = first;
        if (sidebar == null && inside(mouseX, mouseY, 71, 139, 16, 16)) sidebar = second;
        if (sidebar != null) {
            var components = Optional.<net.minecraft.world.inventory.tooltip.TooltipComponent>empty();
            if (sidebarAspect && research("RESEARCHER1") && !sidebar.isPrimal()) components = Optional.of(new AspectTooltips.Data(List.of(
                    new AspectTooltips.Row(Component.m_237119_(), sidebar.components().stream()
                            .map(tag -> new AspectTooltips.Cell(tag, "")).toList())), 80));
            var elements = new java.util.ArrayList<Either<FormattedText, net.minecraft.world.inventory.tooltip.TooltipComponent>>();
            elements.add(Either.left(Component.m_237113_(ClientAspectViews.view(sidebar).displayName()).m_130940_(ChatFormatting.AQUA)));
            elements.add(Either.left(Component.m_237115_(ClientAspectViews.view(sidebar).descriptionKey()).m_130940_(ChatFormatting.GRAY)));
            components.ifPresent(data -> elements.add(Either.right(data)));
            if (sidebarAspect && m_96638_() && research("RESEARCHER2") && !sidebar.isPrimal()) {
                var plan = AspectSynthesis.plan(sidebar, TCAspects.catalog(), knowledge::poolAmount, this.f_97732_.bonuses());
                if (plan.valid()) {
                    elements.add(Either.left(Component.m_237115_("thaumacontinuum.research.synthesize")));
                    var costs = plan.costs().entrySet().stream()
                            .map(entry -> new AspectTooltips.Cell(entry.getKey().tag(), Integer.toString(entry.getValue()),
                                    plan.missing().contains(entry.getKey()) ? 0xFFFF5555 : 0xFFFFFFFF))
                            .toList();
                    elements.add(Either.right(new AspectTooltips.Data(List.of(new AspectTooltips.Row(Component.m_237119_(), costs)), Math.max(24, Math.min(240, f_96543_ - 24)))));
                }
            }
            g.renderComponentTooltipFromElements(this.f_96547_, elements, mouseX, mouseY - 8, ItemStack.f_41583_);
        }
        // Hovering the copy button shows each cost as the base amount plus the note's copies, so a
        // base of 3 with 2 copies shows 5. The TreeMap orders the costs by tag so they keep a
        // fixed order.
        if (note != null && note.complete()
                && !this.f_97732_.m_38853_(1).m_7993_().m_41619_()
                && research("RESEARCHDUPE") && inside(mouseX, mouseY, 37, 5, 24, 24)) {
            LegacyGui.blit(g, GUI, f_97735_ + 100, f_97736_ + 21, 184, 224, 48, 16);
            g.m_280430_(f_96547_, Component.m_237115_("tc.research.copy"), f_97735_ + 100, f_97736_ + 12, -1);
            var definition = ResearchCatalogs.bundled().find(note.key());
            if (definition.isPresent()) { int index = 0;
                for (var cost : new TreeMap<>(definition.orElseThrow().aspects()).entrySet()) {
                    int amount = cost.getValue() + note.copies();
                    tag(g, f_97735_ + 148 + index++ * 16, f_97736_ + 21, TCAspects.catalog().require(cost.getKey()), amount, false, 1, false);
                }
            }
        }
        // When the item in slot 0 reports no ink, a warning is drawn, shifted left by half the
        // width of the widest line.
        if (note != null && ScribingToolsItem.ink(this.f_97732_.m_38853_(0).m_7993_()) == 0) {
            List<Component> lines = List.of(Component.m_237115_("tile.researchtable.noink.0").m_130940_(ChatFormatting.AQUA),
                    Component.m_237115_("tile.researchtable.noink.1").m_130940_(ChatFormatting.GRAY));
            int half = lines.stream().mapToInt(f_96547_::m_92852_).max().orElse(0) / 2;
            g.m_280677_(f_96547_, lines, Optional.empty(), f_97735_ + 157 - half, f_97736_ + 84);
        }
    }
}
