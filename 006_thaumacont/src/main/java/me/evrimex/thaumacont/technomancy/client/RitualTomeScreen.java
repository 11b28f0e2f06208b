/*
 * Builds and draws a book-style screen from a fixed list of tabs, where each tab holds entries and
 * each entry holds pages, and lets the player move through it with the left mouse button. m_7856_
 * rebuilds the tab data through buildTabs. buildTabs writes most entries by hand with the item and
 * grid helpers, and fills the five affinity tabs from the ritual definitions through
 * buildAffinityTab and picture. Three fields, activeTab, activeEntry and activeSpread, hold the
 * navigation state that m_88315_ reads and m_6375_ changes. An activeEntry of -1 shows the active
 * tab's entry list; any other value shows two pages of that entry side by side. renderPage reports
 * the stack under the cursor, so m_88315_ draws a single tooltip at the end.
 */
package me.evrimex.thaumacont.technomancy.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.evrimex.thaumacont.technomancy.MachineKind;
import me.evrimex.thaumacont.technomancy.PlayerPower;
import me.evrimex.thaumacont.technomancy.RitualLogic;
import me.evrimex.thaumacont.technomancy.TechRegistry;
import me.evrimex.thaumacont.technomancy.Technomancy;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Client-side screen for the Ritual Tome: a column of tab buttons, the entry list of the active tab, and
 * two-page spreads showing the pages of the selected entry.
 *
 * <p>Page content is built from three typed {@link Page} variants — {@link TextPage}, {@link ImagePage},
 * and {@link RecipePage} (an animated list of crafting-grid variants). Most tabs are authored statically in
 * {@link #buildTabs()}; the affinity tabs are generated from {@link RitualLogic#definitions()}.
 */
public class RitualTomeScreen extends Screen {

    /**
     * Drawn as one 256×256 sheet at the book origin; every other coordinate in this screen is an
     * offset from that origin.
     */
    private static final ResourceLocation BG = Technomancy.id("textures/gui/tomebackritual.png");
    /**
     * Tab icons sit in column 0, one 16-pixel row per tab id. The 16×16 cell at (16, 0) is the
     * highlight laid over a hovered or active tab.
     */
    private static final ResourceLocation TABS_TEX = Technomancy.id("textures/gui/tomebuttonsritual.png");
    /**
     * The next arrow is at u=0 and the previous arrow at u=16, each 16×10. The hovered look of
     * each arrow is the same cell 10 pixels lower.
     */
    private static final ResourceLocation ARROWS = Technomancy.id("textures/gui/nextprevious.png");
    private static final ResourceLocation SLOT = Technomancy.id("textures/gui/slot.png");
    /**
     * Used both to centre the book on screen and as the size of the background blit.
     */
    private static final int BOOK_W = 256;
    private static final int BOOK_H = 256;

    /** Page content variant. */
    private sealed interface Page permits TextPage, ImagePage, RecipePage {}

    /** One or more wrapped text paragraphs. */
    private record TextPage(List<Component> paragraphs) implements Page {}

    /** Single image, drawn at 2.8× scale. */
    private record ImagePage(ResourceLocation texture) implements Page {}

    /** One crafting grid variant. {@code grid[9]} is row-major 3×3; for 2×2 recipes the unused slots are empty. */
    private record RecipeVariant(ItemStack output, ItemStack[] grid) {}

    /** Animated recipe page: cycles through {@code variants}, advancing every 1.5 seconds. */
    private record RecipePage(List<RecipeVariant> variants) implements Page {}

    /**
     * Pages are shown in pairs: spread n puts page 2n on the left and page 2n+1 on the right, so
     * placing a text page at an even index keeps it on the left half.
     */
    private record Entry(Component title, List<Page> pages) {}

    /**
     * The id sets the button's vertical position and its icon row. m_6375_ also stores the id as
     * activeTab, which is then used as a list index, so each id must equal the tab's position in
     * the list.
     */
    private record Tab(int id, Component name, List<Entry> entries) {}

    /**
     * Stays empty until m_7856_ runs; until then the render and click loops over it do nothing.
     */
    private List<Tab> tabs = List.of();
    private int activeTab = 0;
    /**
     * -1 selects the entry-list view; any other value is an index into the active tab's entries
     * and is bounds-checked before use.
     */
    private int activeEntry = -1;
    /**
     * Reset to 0 whenever the tab or entry changes. m_88315_ clamps it to the current entry's page
     * count on every frame.
     */
    private int activeSpread = 0;

    public RitualTomeScreen() {
        super(Component.m_237115_("item.thaumacont_technomancy.ritual_tome"));
    }

    @Override
    protected void m_7856_() {
        // Rebuilt on every call, so the affinity tabs always reflect the current result of
        // RitualLogic.definitions().
        this.tabs = buildTabs();
        // Keeps the selected tab across repeated calls but clamps it into range. With an empty
        // list, min gives -1 and max then lifts it to 0.
        this.activeTab = Math.max(0, Math.min(this.activeTab, this.tabs.size() - 1));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    // ---------------- helpers: item references ----------------

    private static ItemStack block(MachineKind k) {
        // Expects k to have a registered entry in MACHINES; the result is a one-item stack of that
        // block.
        return new ItemStack(TechRegistry.MACHINES.get(k).get());
    }

    private static ItemStack mat(String id) {
        return new ItemStack(TechRegistry.item(id));
    }

    private static ItemStack st(Item item) {
        return new ItemStack(item);
    }

    /**
     * Returns the same shared instance on every call. It fills unused grid slots and is only ever
     * read by the renderer.
     */
    private static ItemStack empty() {
        return ItemStack.f_41583_;
    }

    private static RecipeVariant grid2x2(ItemStack out, ItemStack a, ItemStack b, ItemStack c, ItemStack d) {
        // a and b fill the top row and c and d the start of the middle row. This puts a 2×2 recipe
        // in indices 0, 1, 3 and 4, the top-left corner of the 3×3 grid.
        var grid = new ItemStack[] { a, b, empty(), c, d, empty(), empty(), empty(), empty() };
        return new RecipeVariant(out, grid);
    }

    /**
     * Fills row-major from the start of the array. Missing trailing items and null items become
     * empty(), and items past the ninth are ignored. For example, the three items passed for the
     * dynamic burner fill only the top row.
     */
    private static RecipeVariant grid3x3(ItemStack out, ItemStack... items) {
        var grid = new ItemStack[9];
        for (int i = 0; i < 9; i++) grid[i] = (i < items.length && items[i] != null) ? items[i] : empty();
        return new RecipeVariant(out, grid);
    }

    // ---------------- helpers: text pages ----------------

    private static TextPage textKey(String... keys) {
        // Each key becomes its own paragraph, so renderPage inserts a small gap between them.
        var list = new ArrayList<Component>();
        for (String k : keys) list.add(Component.m_237115_(k));
        return new TextPage(list);
    }

    /** Literal (untranslated) text lines. */
    private static TextPage textLines(String... lines) {
        var list = new ArrayList<Component>();
        for (String l : lines) list.add(Component.m_237113_(l));
        return new TextPage(list);
    }

    // ---------------- helpers: imagery & recipes ----------------

    private static String picture(String behavior) {
        // Maps a ritual behaviour to a texture base name under textures/gui, or returns null when
        // there is no picture. For example, "cave_in_2" gives tier 2 and family "cave_in", renamed
        // to "cavein", so the result is "caveint2"; "fire_3" gives "firet3".
        if (behavior.equals("fountain")) return "fountain";
        if (behavior.equals("extraction")) return "extract";
        // String.matches must match the whole string, which guarantees the last character is a
        // digit from 1 to 3 with an underscore before it. That is why the charAt and substring
        // below cannot go out of range.
        if (!behavior.matches("(black_hole|cave_in|fire|water|purification)_[1-3]")) return null;
        // Character arithmetic turns the digit '1'..'3' into the int 1..3.
        int tier = behavior.charAt(behavior.length() - 1) - '0';
        String family = behavior.substring(0, behavior.length() - 2); // strip "_1".."_3"
        // Texture names drop the underscore for black_hole and cave_in; the other families keep their name.
        family = switch (family) {
            case "black_hole" -> "blackhole";
            case "cave_in"    -> "cavein";
            default           -> family;
        };
        return family + "t" + tier;
    }

    // ---------------- tab data ----------------

    private List<Tab> buildTabs() {
        // Read once and passed to all five affinity-tab builds, so every tab filters the same
        // snapshot.
        List<RitualLogic.Definition> defs = RitualLogic.definitions();

        // The following tabs are authored statically; all user-facing strings are translation keys
        // so the tome localises alongside the rest of the mod.

        /* 0 — Basics. Intro, then the base crystals and catalysts, each as a description page followed by
         * its crafting grids. */

        var crystalsRecipe = new RecipePage(List.of(
            grid2x2(block(MachineKind.EARTH_CRYSTAL),  st(Items.f_42525_), st(Items.f_42498_), st(Items.f_42498_), st(Items.f_42525_)),
            grid2x2(block(MachineKind.FIRE_CRYSTAL),   st(Items.f_42525_), st(Items.f_42535_), st(Items.f_42535_), st(Items.f_42525_)),
            grid2x2(block(MachineKind.WATER_CRYSTAL),  st(Items.f_42525_), st(Items.f_42497_), st(Items.f_42497_), st(Items.f_42525_)),
            grid2x2(block(MachineKind.LIGHT_CRYSTAL),  st(Items.f_42525_), st(Items.f_42496_), st(Items.f_42496_), st(Items.f_42525_)),
            grid2x2(block(MachineKind.DARK_CRYSTAL),   st(Items.f_42525_), st(Items.f_42494_), st(Items.f_42494_), st(Items.f_42525_))
        ));

        // Five catalyst variants share one page and take turns on screen. Every variant uses the
        // same centre ingredient, with the matching element's item on the four edges.
        var catalystsRecipe = new RecipePage(List.of(
            grid3x3(block(MachineKind.EARTH_CATALYST),
                st(Items.f_41999_), st(Items.f_42498_), st(Items.f_42584_),
                st(Items.f_42498_), st(Items.f_41912_), st(Items.f_42498_),
                st(Items.f_42584_), st(Items.f_42498_), st(Items.f_41999_)),
            grid3x3(block(MachineKind.FIRE_CATALYST),
                st(Items.f_42436_), st(Items.f_42535_), st(Items.f_42677_),
                st(Items.f_42535_), st(Items.f_41912_), st(Items.f_42535_),
                st(Items.f_42677_), st(Items.f_42535_), st(Items.f_42436_)),
            grid3x3(block(MachineKind.WATER_CATALYST),
                st(Items.f_42585_), st(Items.f_42497_), st(Items.f_42585_),
                st(Items.f_42497_), st(Items.f_41912_), st(Items.f_42497_),
                st(Items.f_42585_), st(Items.f_42497_), st(Items.f_42585_)),
            grid3x3(block(MachineKind.LIGHT_CATALYST),
                st(Items.f_42276_), st(Items.f_42496_), st(Items.f_42276_),
                st(Items.f_42496_), st(Items.f_41912_), st(Items.f_42496_),
                st(Items.f_42276_), st(Items.f_42496_), st(Items.f_42276_)),
            grid3x3(block(MachineKind.DARK_CATALYST),
                st(Items.f_42526_), st(Items.f_42494_), st(Items.f_41983_),
                st(Items.f_42494_), st(Items.f_41912_), st(Items.f_42494_),
                st(Items.f_41983_), st(Items.f_42494_), st(Items.f_42526_))
        ));

        // The entry order in this list is both the display order and the index that a click stores
        // in activeEntry.
        var tab0 = new Tab(0, Component.m_237115_("tome.thaumacont_technomancy.tab.0"), List.of(
            new Entry(Component.m_237115_("tome.thaumacont_technomancy.entry.intro"), List.of(
                textKey("ritual.thaumacont_technomancy.basics.description")
            )),
            new Entry(Component.m_237115_("tome.thaumacont_technomancy.entry.crystals"), List.of(
                textKey("tome.thaumacont_technomancy.crystals.desc"),
                crystalsRecipe
            )),
            new Entry(Component.m_237115_("tome.thaumacont_technomancy.entry.catalysts"), List.of(
                textKey("tome.thaumacont_technomancy.catalysts.desc"),
                catalystsRecipe
            ))
        ));

        /* 1–5 — Rituals grouped by core affinity. */
        var tab1 = buildAffinityTab(1, PlayerPower.Affinity.DARK,  "tome.thaumacont_technomancy.tab.1", defs, Set.of("fountain"));
        // Tab 1 leaves out "fountain" and tab 5 leaves out "extraction" because tabs 6 and 7 give
        // those rituals their own hand-written entries. Without the exclusions they would appear
        // twice.
        var tab2 = buildAffinityTab(2, PlayerPower.Affinity.LIGHT, "tome.thaumacont_technomancy.tab.2", defs, Set.of());
        var tab3 = buildAffinityTab(3, PlayerPower.Affinity.FIRE,  "tome.thaumacont_technomancy.tab.3", defs, Set.of());
        var tab4 = buildAffinityTab(4, PlayerPower.Affinity.WATER, "tome.thaumacont_technomancy.tab.4", defs, Set.of());
        var tab5 = buildAffinityTab(5, PlayerPower.Affinity.EARTH, "tome.thaumacont_technomancy.tab.5", defs, Set.of("extraction"));

        /* 6 — Existence gem machines and the fountain ritual. */
        var fullGem = mat("existence_gem"); fullGem.m_41721_(0); // damage 0 = full charge
        // The gem recipe's output uses the stack returned by m_7968_, while the machine recipes
        // below take fullGem as an ingredient.
        var emptyGem = TechRegistry.item("existence_gem").m_7968_();

        // Crafting grids shown in the tome.
        var gemRecipe = new RecipePage(List.of(
            grid3x3(emptyGem,
                empty(),       st(Items.f_42587_), empty(),
                st(Items.f_42587_), st(Items.f_42616_), st(Items.f_42587_),
                empty(),       st(Items.f_42587_), empty())
        ));
        // A 2×2 layout: the charged gem is in the top-left slot and the second ingredient is
        // directly below it.
        var burnerRecipe = new RecipePage(List.of(
            grid2x2(block(MachineKind.EXISTENCE_BURNER), fullGem, empty(), st(Items.f_42146_), empty())
        ));
        // Only three ingredients are given, so only the top row of the grid is filled.
        var dynBurnerRecipe = new RecipePage(List.of(
            grid3x3(block(MachineKind.DYNAMIC_EXISTENCE_BURNER),
                block(MachineKind.EXISTENCE_BURNER), st(Items.f_42451_), st(Items.f_41869_))
        ));
        var pylon1Recipe = new RecipePage(List.of(
            grid3x3(block(MachineKind.EXISTENCE_PYLON_1),
                st(Items.f_42451_), st(Items.f_42451_), st(Items.f_42451_),
                st(Items.f_42451_), st(Items.f_42616_), st(Items.f_42451_),
                st(Items.f_42451_), st(Items.f_41869_), st(Items.f_42451_))
        ));
        // Each pylon tier takes the previous tier as its fourth ingredient, in the first slot of
        // the middle row, so the three pylon pages read as a chain. The one fullGem stack object
        // is reused in several grids, which works because it is only ever drawn.
        var pylon2Recipe = new RecipePage(List.of(
            grid3x3(block(MachineKind.EXISTENCE_PYLON_2),
                st(Items.f_42415_), mat("potency_gem"), fullGem,
                block(MachineKind.EXISTENCE_PYLON_1))
        ));
        var pylon3Recipe = new RecipePage(List.of(
            grid3x3(block(MachineKind.EXISTENCE_PYLON_3),
                st(Items.f_42584_), st(Items.f_42415_), fullGem,
                block(MachineKind.EXISTENCE_PYLON_2))
        ));
        var fertRecipe = new RecipePage(List.of(
            grid3x3(block(MachineKind.EXISTENCE_CROP_FERTILISER),
                empty(),      st(Items.f_42677_), empty(),
                st(Items.f_42436_), fullGem, st(Items.f_42436_),
                empty(),      st(Items.f_42677_), empty())
        ));
        var harvRecipe = new RecipePage(List.of(
            grid3x3(block(MachineKind.EXISTENCE_CROP_HARVESTER),
                empty(),      st(Items.f_42387_), empty(),
                st(Items.f_42436_), fullGem, st(Items.f_42436_),
                empty(),      st(Items.f_42387_), empty())
        ));

        // The burners and farming entries alternate description and recipe pages, so each
        // description sits on the left with its recipe on the right of the same spread.
        var tab6 = new Tab(6, Component.m_237115_("tome.thaumacont_technomancy.tab.6"), List.of(
            new Entry(Component.m_237115_("tome.thaumacont_technomancy.entry.existence"), List.of(
                textKey("ritual.thaumacont_technomancy.existence.description"),
                gemRecipe
            )),
            new Entry(Component.m_237115_("tome.thaumacont_technomancy.entry.burners"), List.of(
                textKey("tome.thaumacont_technomancy.burners.desc"),
                burnerRecipe,
                textKey("tome.thaumacont_technomancy.dynburner.desc"),
                dynBurnerRecipe
            )),
            new Entry(Component.m_237115_("ritual.thaumacont_technomancy.fountain"), List.of(
                textKey("ritual.thaumacont_technomancy.fountain.description"),
                new ImagePage(Technomancy.id("textures/gui/fountain.png"))
            )),
            new Entry(Component.m_237115_("tome.thaumacont_technomancy.entry.pylons"), List.of(
                textKey("tome.thaumacont_technomancy.pylons.desc"),
                pylon1Recipe,
                pylon2Recipe,
                pylon3Recipe
            )),
            new Entry(Component.m_237115_("tome.thaumacont_technomancy.entry.farming"), List.of(
                textKey("tome.thaumacont_technomancy.fertiliser.desc"),
                fertRecipe,
                textKey("tome.thaumacont_technomancy.harvester.desc"),
                harvRecipe
            ))
        ));

        /* 7 — Treasures, the extraction ritual and the sealing device. */
        var sealerRecipe = new RecipePage(List.of(
            grid3x3(block(MachineKind.EXISTENCE_SEALING_DEVICE),
                st(Items.f_41999_), st(Items.f_42409_), st(Items.f_41999_),
                st(Items.f_42409_), fullGem,            st(Items.f_42409_),
                st(Items.f_41999_), st(Items.f_42409_), st(Items.f_41999_))
        ));

        // The extraction entry pairs its description with the same texture name that picture
        // returns for the "extraction" behaviour.
        var tab7 = new Tab(7, Component.m_237115_("tome.thaumacont_technomancy.tab.7"), List.of(
            new Entry(Component.m_237115_("tome.thaumacont_technomancy.entry.treasures"), List.of(
                textKey("tome.thaumacont_technomancy.treasures.desc")
            )),
            new Entry(Component.m_237115_("ritual.thaumacont_technomancy.extraction"), List.of(
                textKey("ritual.thaumacont_technomancy.extraction.description"),
                new ImagePage(Technomancy.id("textures/gui/extract.png"))
            )),
            new Entry(Component.m_237115_("tome.thaumacont_technomancy.entry.sealing"), List.of(
                textKey("tome.thaumacont_technomancy.sealing.desc"),
                sealerRecipe
            ))
        ));

        // The order must match the ids 0 to 7, because activeTab is used as an index into this
        // list while clicks assign the tab's id.
        return List.of(tab0, tab1, tab2, tab3, tab4, tab5, tab6, tab7);
    }

    /** Generate a tab whose entries are the rituals whose core is {@code core}, skipping {@code excludedIds}.
     *
     * <p>Tiered rituals (ids like {@code fire_1} .. {@code fire_3} of the five base families) are gathered
     * into one family entry placed first, each tier taking a text page and a picture page. Every other
     * ritual gets its own entry. */
    private Tab buildAffinityTab(int id, PlayerPower.Affinity core, String nameKey, List<RitualLogic.Definition> defs, Set<String> excludedIds) {
        // Keeps the order of defs, so tiers and single rituals appear in the order RitualLogic
        // lists them.
        var matched = defs.stream().filter(d -> d.core() == core && !excludedIds.contains(d.id())).toList();

        var entries = new ArrayList<Entry>();
        var groupedPages = new ArrayList<Page>();
        // Title of the combined tier entry for each core. Any other affinity falls back to the
        // tab's own name key.
        String familyTitleKey = switch (core) {
            case DARK -> "tome.thaumacont_technomancy.entry.black_hole";
            case LIGHT -> "tome.thaumacont_technomancy.entry.purification";
            case FIRE -> "tome.thaumacont_technomancy.entry.fire";
            case WATER -> "tome.thaumacont_technomancy.entry.water";
            case EARTH -> "tome.thaumacont_technomancy.entry.collapse";
            default -> nameKey;
        };

        for (var d : matched) {
            // The same key is used as the entry title and as the first paragraph; the
            // ".description" suffix supplies the body text.
            String baseKey = "ritual.thaumacont_technomancy." + d.id();
            var textPage = new TextPage(List.of(
                Component.m_237115_(baseKey),
                Component.m_237115_(baseKey + ".description")
            ));
            String img = picture(d.behavior());

            // Group tiers 1–3
            if (d.id().matches("(black_hole|purification|fire|water|cave_in)_[1-3]")) {
                // The id decides grouping while picture works from the behaviour. A tiered id
                // whose behaviour gives no picture still gets a blank second page, so the next
                // tier's text stays at an even index on the left half.
                groupedPages.add(textPage);
                // A blank page stands in for a missing picture so each tier keeps its own spread
                groupedPages.add(img != null ? new ImagePage(Technomancy.id("textures/gui/" + img + ".png")) : textLines(""));
            } else {
                // A single ritual gets a text page, plus a picture page only when picture returned
                // a name.
                var pages = new ArrayList<Page>();
                pages.add(textPage);
                if (img != null) pages.add(new ImagePage(Technomancy.id("textures/gui/" + img + ".png")));
                entries.add(new Entry(Component.m_237115_(baseKey), pages));
            }
        }

        // The family entry is added only when at least one tier matched, and it is inserted at
        // index 0 after the loop so it always heads the list. For example, three tiers give six
        // pages, which is spreads 0 to 2 and the label "1 / 3".
        if (!groupedPages.isEmpty()) {
            entries.add(0, new Entry(Component.m_237115_(familyTitleKey), groupedPages));
        }

        return new Tab(id, Component.m_237115_(nameKey), entries);
    }

    // ---------------- render ----------------

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // Drawn before the book so that everything after it appears on top.
        this.m_280273_(g);
        // Centres the book. On a window narrower than 256 pixels, left becomes negative and the
        // book is cropped evenly on both sides.
        int left = (this.f_96543_ - BOOK_W) / 2;
        int top = (this.f_96544_ - BOOK_H) / 2;
        g.m_280163_(BG, left, top, 0, 0, BOOK_W, BOOK_H, 256, 256);

        Tab hoveredTab = null;
        for (Tab tab : this.tabs) {
            // Buttons form a column with tab n at top+9+16n, so the eight tabs span 128 pixels.
            // m_6375_ uses the same formula for hit-testing.
            int tx = left + 9, ty = top + 9 + tab.id() * 16;
            g.m_280163_(TABS_TEX, tx, ty, 0, tab.id() * 16, 16, 16, 256, 256);
            boolean over = mouseX >= tx && mouseX < tx + 16 && mouseY >= ty && mouseY < ty + 16;
            // Highlight the hovered tab and the active tab.
            if (over || tab.id() == this.activeTab) g.m_280163_(TABS_TEX, tx, ty, 16, 0, 16, 16, 256, 256);
            if (over) hoveredTab = tab;
        }

        // Collects a hovered stack from either page; if both report one, the right page's stack is
        // kept.
        ItemStack hoveredStack = ItemStack.f_41583_;
        if (this.activeTab >= 0 && this.activeTab < this.tabs.size()) {
            var tab = this.tabs.get(this.activeTab);
            if (this.activeEntry == -1) {
                g.m_280614_(this.f_96547_, tab.name(), left + 30, top + 12, 0x342B1D, false);
                List<Entry> entries = tab.entries();
                for (int i = 0; i < entries.size(); i++) {
                    int ex = left + 30, ey = top + 28 + i * 14;
                    Component title = entries.get(i).title();
                    // Hover width is the title width capped at 96 pixels, the same width
                    // renderPage wraps text to.
                    int w = Math.min(96, this.f_96547_.m_92852_(title));
                    boolean over = mouseX >= ex && mouseX <= ex + w && mouseY >= ey && mouseY < ey + 10;
                    g.m_280614_(this.f_96547_, title, ex, ey, over ? 0x1A44CC : 0x201810, false);
                }
            } else if (this.activeEntry >= 0 && this.activeEntry < tab.entries().size()) {
                var entry = tab.entries().get(this.activeEntry);
                // Integer division makes one spread per two pages. Five pages give (5-1)/2 = 2, so
                // spreads 0 to 2, and the last spread shows only a left page. An entry with no
                // pages gives -1/2 = 0 in Java and then draws nothing.
                int maxSpread = Math.max(0, (entry.pages().size() - 1) / 2);
                // Clamping here keeps the indices below valid even if the stored spread is beyond
                // the pages of the current entry.
                this.activeSpread = Math.max(0, Math.min(this.activeSpread, maxSpread));
                int leftIdx = this.activeSpread * 2, rightIdx = leftIdx + 1;
                if (leftIdx < entry.pages().size()) {
                    ItemStack hs = renderPage(g, entry.pages().get(leftIdx), left, top, false, mouseX, mouseY);
                    if (!hs.m_41619_()) hoveredStack = hs;
                }
                if (rightIdx < entry.pages().size()) {
                    ItemStack hs = renderPage(g, entry.pages().get(rightIdx), left, top, true, mouseX, mouseY);
                    if (!hs.m_41619_()) hoveredStack = hs;
                }
                if (this.activeSpread > 0) {
                    // The previous arrow is drawn only when an earlier spread exists, and the next
                    // arrow only when a later one exists. m_6375_ applies the same conditions to
                    // clicks.
                    boolean overPrev = inRect(mouseX, mouseY, left + 18, top + 230, 16, 10);
                    g.m_280163_(ARROWS, left + 18, top + 230, 16, overPrev ? 10 : 0, 16, 10, 256, 256);
                }
                if (this.activeSpread < maxSpread) {
                    boolean overNext = inRect(mouseX, mouseY, left + 220, top + 230, 16, 10);
                    g.m_280163_(ARROWS, left + 220, top + 230, 0, overNext ? 10 : 0, 16, 10, 256, 256);
                }
                // A 1-based "current / total" label, centred on x = left + 128, the middle of the
                // book.
                String pageLabel = (this.activeSpread + 1) + " / " + (maxSpread + 1);
                g.m_280056_(this.f_96547_, pageLabel,
                    left + 128 - this.f_96547_.m_92895_(pageLabel) / 2, top + 231, 0x342B1D, false);
            }
        }

        // An item tooltip takes priority; the tab name is shown only when no item is under the
        // cursor.
        if (!hoveredStack.m_41619_()) g.m_280153_(this.f_96547_, hoveredStack, mouseX, mouseY);
        else if (hoveredTab != null) g.m_280557_(this.f_96547_, hoveredTab.name(), mouseX, mouseY);

        // Called last, so anything the superclass draws appears above the book.
        super.m_88315_(g, mouseX, mouseY, partial);
    }

    /** Render a single page (text / image / animated recipe) on the left or right half of the book. Returns
     * the hovered ItemStack if any (for tooltip drawing), otherwise {@link ItemStack#f_41583_}. */
    private ItemStack renderPage(GuiGraphics g, Page page, int left, int top, boolean rightPage, int mouseX, int mouseY) {
        // The two page columns start at x offsets 30 and 136, and text on each wraps at 96 pixels.
        int pageX = rightPage ? left + 136 : left + 30;

        if (page instanceof TextPage tp) {
            int y = top + 14;
            for (Component para : tp.paragraphs()) {
                // Each wrapped line advances 10 pixels and each paragraph adds another 4. For
                // example, two paragraphs of two lines each end 44 pixels below top + 14.
                for (FormattedCharSequence line : this.f_96547_.m_92923_(para, 96)) {
                    g.m_280649_(this.f_96547_, line, pageX, y, 0x201810, false);
                    y += 10;
                }
                y += 4;
            }
        } else if (page instanceof ImagePage ip) {
            // Pushes the pose and scales it so the 32×32 texture covers about 90 pixels square,
            // starting 40 pixels below the top. Popping afterwards stops the scale from affecting
            // later drawing.
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(pageX + 2, top + 40, 0);
            g.m_280168_().m_85841_(2.8F, 2.8F, 1.0F);
            g.m_280163_(ip.texture(), 0, 0, 0, 0, 32, 32, 32, 32);
            g.m_280168_().m_85849_();
        } else if (page instanceof RecipePage rp && !rp.variants().isEmpty()) {
            // The variant is chosen from the wall clock, not from frames or partial ticks. Each
            // variant shows for 1500 ms, so five variants cycle every 7.5 seconds, and all recipe
            // pages stay in step. A page with no variants fails this branch and returns empty().
            int idx = (int) ((System.currentTimeMillis() / 1500) % rp.variants().size());
            var v = rp.variants().get(idx);
            // Every recipe is drawn on a 3×3 grid; 2×2 recipes are padded with empty slots.
            int gridX = pageX + 4, gridY = top + 58;

            ItemStack hovered = ItemStack.f_41583_;
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    // Slots are 18-pixel cells, and the item inside each is inset by 1 pixel.
                    int sx = gridX + c * 18, sy = gridY + r * 18;
                    g.m_280163_(SLOT, sx, sy, 0, 0, 18, 18, 256, 256);
                    // Row-major indexing that assumes a nine-element grid, which grid2x2 and
                    // grid3x3 always build.
                    ItemStack stack = v.grid()[r * 3 + c];
                    if (!stack.m_41619_()) {
                        g.m_280480_(stack, sx + 1, sy + 1);
                        g.m_280370_(this.f_96547_, stack, sx + 1, sy + 1);
                        if (inRect(mouseX, mouseY, sx, sy, 18, 18)) hovered = stack;
                    }
                }
            }
            // The output slot is 12 pixels right of the grid and level with its middle row.
            int outX = gridX + 18 * 3 + 12, outY = gridY + 18;
            g.m_280163_(SLOT, outX, outY, 0, 0, 18, 18, 256, 256);
            if (!v.output().m_41619_()) {
                g.m_280480_(v.output(), outX + 1, outY + 1);
                g.m_280370_(this.f_96547_, v.output(), outX + 1, outY + 1);
                if (inRect(mouseX, mouseY, outX, outY, 18, 18)) hovered = v.output();
            }
            return hovered;
        }
        return ItemStack.f_41583_;
    }

    /**
     * Half-open on the right and bottom edges. The double mouse coordinates are compared directly
     * with the int bounds.
     */
    private static boolean inRect(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; every other button goes straight to the
        // superclass.
        if (button != 0) return super.m_6375_(mouseX, mouseY, button);
        int left = (this.f_96543_ - BOOK_W) / 2, top = (this.f_96544_ - BOOK_H) / 2;
        // Tab buttons switch tab and return to its entry list
        for (Tab tab : this.tabs) {
            int tx = left + 9, ty = top + 9 + tab.id() * 16;
            // Stores the tab id as activeTab, which relies on each id equalling the tab's position
            // in the list.
            if (inRect(mouseX, mouseY, tx, ty, 16, 16)) { this.activeTab = tab.id(); this.activeEntry = -1; this.activeSpread = 0; return true; }
        }
        if (this.activeTab >= 0 && this.activeTab < this.tabs.size()) {
            Tab tab = this.tabs.get(this.activeTab);
            if (this.activeEntry == -1) {
                List<Entry> entries = tab.entries();
                for (int i = 0; i < entries.size(); i++) {
                    int ex = left + 30, ey = top + 28 + i * 14;
                    int w = Math.min(96, this.f_96547_.m_92852_(entries.get(i).title()));
                    // The hit box is at least 24 pixels wide and 11 pixels tall, so entries with
                    // very short titles can still be clicked.
                    if (inRect(mouseX, mouseY, ex, ey, Math.max(24, w), 11)) { this.activeEntry = i; this.activeSpread = 0; return true; }
                }
            } else if (this.activeEntry < tab.entries().size()) {
                // An activeEntry of -1 is handled above, so only the upper bound needs checking
                // here.
                Entry entry = tab.entries().get(this.activeEntry);
                // Uses the same formula as m_88315_ so that arrow clicks match the arrows that are
                // drawn.
                int maxSpread = Math.max(0, (entry.pages().size() - 1) / 2);
                if (this.activeSpread > 0 && inRect(mouseX, mouseY, left + 18, top + 230, 16, 10)) { this.activeSpread--; return true; }
                if (this.activeSpread < maxSpread && inRect(mouseX, mouseY, left + 220, top + 230, 16, 10)) { this.activeSpread++; return true; }
            }
        }
        // Clicks that hit no tab, entry or arrow fall through to the superclass.
        return super.m_6375_(mouseX, mouseY, button);
    }
}
