/*
 * The research screens on the client side: the research table screen drawn over the table's menu, where a click
 * on a written cell of the note sends the erase action to the server's table; and the Thaumonomicon, whose use on
 * the server opens the browser on the client through the book session, where an addon's search locates research
 * and Escape closes it again; the lifecycle's observers hear each stage of it. Addons order its tabs, give a
 * category its background, layers, pan bounds and node places, and draw over its icons.
 */
package me.evrimex.thaumacont.base.client;

import static org.junit.jupiter.api.Assertions.*;

import me.evrimex.thaumacont.base.api.client.ResearchPresentationClient;
import me.evrimex.thaumacont.base.api.research.ResearchBookLifecycle;
import me.evrimex.thaumacont.base.api.research.ResearchPresentation;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.ResearchNotesItem;
import me.evrimex.thaumacont.base.content.ResearchTableBlockEntity;
import me.evrimex.thaumacont.base.content.ResearchTableMenu;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.TCTables;
import me.evrimex.thaumacont.base.content.TableBlock;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.ResearchBrowser;
import me.evrimex.thaumacont.base.research.ResearchCatalog;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.base.research.ResearchHex;
import me.evrimex.thaumacont.base.research.ResearchNotes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/**
 * Each test hands a static scenario to ClientSide.run, which starts a fresh JVM where the server
 * runs with the local player "Dev" joined and the scenario method is invoked reflectively with
 * that player; an assertion failure inside the scenario makes that JVM exit with 1, so the test
 * fails with the child's output.
 */
class ResearchScreensTest {
    @Test
    void clickingAWrittenCellOnTheTableScreenErasesItOnTheServer() throws Exception {
        ClientSide.run(ResearchScreensTest.class, "table");
    }

    /**
     * The scenario sets up the whole table itself: aspects in the pool, a placed table, tools and
     * a generated note in its slots. Then it opens the menu, writes one cell through the server
     * side, and erases it with a click on the client screen.
     */
    static void table(ServerPlayer player) throws ReflectiveOperationException {
        // The update lambda returns null because only its side effect matters: every aspect's pool
        // is set to 20 ahead of the placements tried below.
        KnowledgeSavedData.get(player.f_8924_).update(player, bound -> 0, knowledge -> {
            for (Aspect aspect : TCAspects.catalog().all()) knowledge.setPool(aspect, 20);
            return null;
        });
        // Two blocks along +x from the player's block, so the table does not sit where the player
        // stands.
        BlockPos pos = player.m_20183_().m_7918_(2, 0, 0);
        // Flag 3 is the usual neighbour update plus client send; the state is forced to the MASTER
        // part so the block entity read next is the table's own.
        player.m_284548_().m_7731_(pos, TCTables.TABLE.get().m_49966_().m_61124_(TableBlock.PART, TableBlock.Part.MASTER), 3);
        // The cast fails the scenario with a ClassCastException if anything other than a research
        // table entity ended up at pos.
        var table = (ResearchTableBlockEntity) player.m_284548_().m_7702_(pos);
        // generate returns an Optional; orElseThrow stops the scenario if no note can be drawn for
        // RESEARCHER1.
        var note = new ResearchNotes(TCAspects.catalog()).generate(ResearchCatalogs.catalog().require("RESEARCHER1"), bound -> 0, false).orElseThrow();
        table.items.setStackInSlot(0, new ItemStack(TCItems.SCRIBING_TOOLS.get()));
        table.items.setStackInSlot(1, ResearchNotesItem.create(note));
        // The player uses the joined table: the server opens its menu, which the in-process client shares.
        player.m_284548_().m_8055_(pos).m_60664_(player.m_284548_(), player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        var menu = assertInstanceOf(ResearchTableMenu.class, player.f_36096_);
        // One aspect written next to an anchor, by the first placement the table accepts.
        ResearchHex written = null;
        // Every free cell is offered every aspect until one placement succeeds. Occupied cells are
        // skipped, and once written is set the && short-circuits, so table.act is called no more.
        for (var cell : note.grid().entrySet()) {
            if (cell.getValue().occupied()) continue;
            for (Aspect aspect : TCAspects.catalog().all())
                if (written == null && table.act(player, ResearchTableBlockEntity.Action.PLACE, cell.getKey().q(), cell.getKey().r(), aspect.tag(), null)) written = cell.getKey();
        }
        assertNotNull(written);
        // The check reads the table's current note, not the local note it was generated from.
        assertTrue(table.note().orElseThrow().grid().get(written).occupied());
        Minecraft minecraft = Minecraft.m_91087_();
        // The screen is built over the same menu object the server opened, with the client
        // player's inventory.
        var screen = new ResearchTableScreen(menu, minecraft.f_91074_.m_150109_(), Component.m_237113_("table"));
        minecraft.m_91152_(screen);
        // Initialising at 600 by 600 sets the container's left and top positions that the click
        // below is measured from.
        screen.m_6575_(minecraft, 600, 600);
        screen.m_88315_(new GuiGraphics(minecraft, null), 0, 0, 0);
        // leftPos and topPos are declared on AbstractContainerScreen, not on ResearchTableScreen,
        // so field() below would not find them; they are read from the superclass instead.
        var left = AbstractContainerScreen.class.getDeclaredField("f_97735_");
        var top = AbstractContainerScreen.class.getDeclaredField("f_97736_");
        left.setAccessible(true);
        top.setAccessible(true);
        var at = ResearchTableView.pixel(written);
        // Button 0 is a left click. The offsets 169 and 83 place the note's grid inside the
        // container, and pixel(written) gives the cell's offset within that grid.
        assertTrue(screen.m_6375_(left.getInt(screen) + 169 + at.x(), top.getInt(screen) + 83 + at.y(), 0));
        // The erase reaches the server's table before mouseClicked returns, so the cell is already
        // empty here.
        assertFalse(table.note().orElseThrow().grid().get(written).occupied());
    }

    @Test
    void theBookOpensTheBrowserForItsSessionAndEscapeEndsIt() throws Exception {
        ClientSide.run(ResearchScreensTest.class, "book");
    }

    /**
     * This scenario records the book's lifecycle stages from the server-side use to the close,
     * then checks them in one ordered list.
     */
    static void book(ServerPlayer player) throws ReflectiveOperationException {
        var stages = new java.util.ArrayList<ResearchBookLifecycle.Stage>();
        // The observer is registered before the book is used, so the first stage, SERVER_ATTEMPT,
        // is heard too.
        ResearchBookLifecycle.registerObserver("thaumacontinuum:test_stages", 0, observation -> stages.add(observation.stage()));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TCItems.THAUMONOMICON.get()));
        // Calling the item's use directly stands for a right click with the book in the main hand.
        // By the next line the client already shows the browser.
        TCItems.THAUMONOMICON.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        Minecraft minecraft = Minecraft.m_91087_();
        var browser = assertInstanceOf(ResearchBrowserScreen.class, minecraft.f_91080_);
        assertTrue(ClientBookSession.active());
        browser.m_88315_(new GuiGraphics(minecraft, null), 100, 100, 0);
        // An addon's search: typing locates the first research the filters keep, in its own category.
        var offered = new java.util.ArrayList<String>();
        // The search hook is registered after the first render. Its filter always returns true,
        // and each node it is offered is recorded in order.
        ResearchPresentation.registerSearch("thaumacontinuum:test_search", 0, () -> true, (shown, node) -> offered.add(node.research().key()));
        // Typing 'a' triggers the search. The browser is expected to switch to the category of the
        // first research offered.
        assertTrue(browser.m_5534_('a', 0));
        var category = ResearchBrowserScreen.class.getDeclaredField("category");
        category.setAccessible(true);
        assertEquals(ResearchCatalogs.catalog().find(offered.get(0)).orElseThrow().category(), category.get(browser));
        // Key code 256 is GLFW's Escape. Handling it closes the screen and ends the client book
        // session.
        assertTrue(browser.m_7933_(256, 0, 0));
        assertNull(minecraft.f_91080_);
        assertFalse(ClientBookSession.active());
        assertEquals(java.util.List.of(ResearchBookLifecycle.Stage.SERVER_ATTEMPT, ResearchBookLifecycle.Stage.SESSION_CREATED,
                ResearchBookLifecycle.Stage.PACKET_RECEIVED, ResearchBookLifecycle.Stage.SCREEN_CREATED, ResearchBookLifecycle.Stage.SYNC_SENT,
                ResearchBookLifecycle.Stage.CLOSED), stages);
    }

    @Test
    void addonsOrderTheTabsAndShapeTheCategoryAndIconsTheBrowserDraws() throws Exception {
        ClientSide.run(ResearchScreensTest.class, "presentation");
    }

    static void presentation(ServerPlayer player) throws ReflectiveOperationException {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TCItems.THAUMONOMICON.get()));
        TCItems.THAUMONOMICON.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        // managedBlock with a supplier that is already true returns at once, after the pending
        // tasks have run.
        player.f_8924_.m_5705_(() -> true); // the client hears the player's knowledge on the next tick
        Minecraft minecraft = Minecraft.m_91087_();
        var browser = assertInstanceOf(ResearchBrowserScreen.class, minecraft.f_91080_);
        // tabs is a private static method, so it is invoked with a null receiver.
        var tabs = ResearchBrowserScreen.class.getDeclaredMethod("tabs");
        tabs.setAccessible(true);
        var before = (java.util.List<?>) tabs.invoke(null);
        assertTrue(before.size() > 1, before.toString());
        // The last tab, ranked first, comes right after the tutorial's: clicking there selects it.
        String last = ((ResearchCatalog.Category) before.get(before.size() - 1)).key();
        // first is the slot the promoted tab should take. With tabs [TUTORIAL, A, B], last is B
        // and first is 1, so the click goes to top + 12 + 26 = top + 38. Without a leading
        // TUTORIAL, first is 0.
        int first = ((ResearchCatalog.Category) before.get(0)).key().equals("TUTORIAL") ? 1 : 0;
        ResearchPresentation.registerCategoryOrder("thaumacontinuum:test_order", 0, last, -1);
        // The generic field() helper infers int here, so the boxed Integer fields are unboxed.
        int left = field(browser, "left"), top = field(browser, "top");
        // The tab strip is taken to start 20 pixels left of the view and 12 pixels below its top,
        // with 26 pixels per tab.
        assertTrue(browser.m_6375_(left - 20, top + 12 + first * 26, 0));
        assertEquals(last, field(browser, "category"));
        // Its background, a 32-pixel layer repeated across the 224-pixel view, and an overlay on each icon are drawn.
        ResearchPresentation.registerBackground("thaumacontinuum:test_background", 0, last, () -> java.util.Optional.of("thaumacontinuum_test:back.png"));
        ResearchPresentation.registerBackgroundLayers("thaumacontinuum:test_layers", 0, last, () -> java.util.List.of(new ResearchPresentation.BackgroundLayer(
                ResourceLocation.parse("thaumacontinuum_test:stars.png"), 16, 16, 2, 0, 0, true, false, new ResearchPresentation.Bounds(-9999, -9999, 9999, 9999))));
        ResearchPresentationClient.registerIcon("thaumacontinuum:test_icon", 0, (context, icon) -> new ResearchPresentationClient.Icon(icon.stack(),
                java.util.List.of(ResourceLocation.parse("thaumacontinuum_test:mark.png"))));
        var drawn = new java.util.ArrayList<String>();
        // Both texture blit overloads are overridden to record the texture name instead of
        // drawing, so the render below becomes a list of what would be drawn.
        var recording = new GuiGraphics(minecraft, null) {
            @Override public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { drawn.add(texture.toString()); }
            @Override public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) { drawn.add(texture.toString()); }
        };
        browser.m_88315_(recording, 0, 0, 0);
        // The background is drawn exactly once, while the layer is tiled.
        assertEquals(1, java.util.Collections.frequency(drawn, "thaumacontinuum_test:back.png"));
        // At least 224 / 32 = 7 tiles of the layer are needed across the view, so at least seven
        // draws of stars.png are expected.
        assertTrue(java.util.Collections.frequency(drawn, "thaumacontinuum_test:stars.png") >= 7, drawn.toString());
        assertTrue(drawn.contains("thaumacontinuum_test:mark.png"), drawn.toString());
        // Its bounds hold the pan when dragged, and its nodes placed there are under the mouse at the view's centre.
        ResearchPresentation.registerBounds("thaumacontinuum:test_bounds", 0, last, bounds -> new ResearchPresentation.Bounds(5000, 5000, 5001, 5001));
        // The mouse press inside the view starts the pan; the drag then moves it by one pixel on
        // each axis.
        assertTrue(browser.m_6375_(left + 20, top + 20, 0));
        assertTrue(browser.m_7979_(left + 21, top + 21, 0, 1, 1));
        // Bounds of 5000 to 5001 clamp the pan, so panX ends at 5000 whatever the drag asked for.
        assertEquals(5000.0, (double) field(browser, "panX"));
        ResearchPresentation.registerPlacement("thaumacontinuum:test_place", 0, last, (key, at) -> java.util.Optional.of(new ResearchPresentation.Point(5000, 5000)));
        // Every node of the category is placed at (5000, 5000), the pan's position. The mouse sits
        // at the view's centre, with 112 being half of the 224-pixel width, so rendering sets the
        // hovered node to one of those nodes.
        browser.m_88315_(new GuiGraphics(minecraft, null), left + 16 + 112, top + 17 + 98, 0);
        var hovered = (ResearchBrowser.Node) field(browser, "hovered");
        assertEquals(last, hovered.research().category());
    }

    /**
     * The field is looked up only on the object's runtime class, not on its superclasses. The
     * unchecked cast fails only when the caller uses the value as another type.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        var field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    @Test
    void aSecondClickOnABlockedResearchBuysItsGuidanceHint() throws Exception {
        ClientSide.run(ResearchScreensTest.class, "guidance");
    }

    static void guidance(ServerPlayer player) throws java.io.IOException {
        // A data pack adds a research two steps behind one the player can take, so it is blocked and a hint can name the way.
        var pack = net.minecraftforge.fml.loading.FMLPaths.GAMEDIR.get().resolve("world/datapacks/guided/data/thaumacontinuum_test/research_catalog");
        java.nio.file.Files.createDirectories(pack);
        // Three getParent calls climb from research_catalog through thaumacontinuum_test and data
        // up to the guided pack's root, where pack.mcmeta must lie.
        java.nio.file.Files.writeString(pack.getParent().getParent().getParent().resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 15, \"description\": \"guided\"}}");
        // The chain is ROOT to FIRST to SECOND, so SECOND lies two steps behind ROOT.
        java.nio.file.Files.writeString(pack.resolve("guided.json"), """
                {"categories": [{"key": "GUIDED", "research": [
                  {"key": "GUIDED_ROOT", "aspects": [{"aspect": "aer", "amount": 2}]},
                  {"key": "GUIDED_FIRST", "parents": ["GUIDED_ROOT"], "aspects": [{"aspect": "aer", "amount": 2}]},
                  {"key": "GUIDED_SECOND", "parents": ["GUIDED_FIRST"], "aspects": [{"aspect": "ignis", "amount": 2}, {"aspect": "aqua", "amount": 2}]}]}]}""");
        // As /reload does, the folder packs are found again (the new one is enabled) and the data reloaded.
        player.f_8924_.m_129891_().m_10506_();
        // reloadData runs after the repository is rescanned, so the new pack is part of the
        // reload.
        player.f_8924_.reloadData();
        // The finally block removes only the two files; the directories stay behind.
        try {
            guided(player);
        } finally {
            java.nio.file.Files.delete(pack.resolve("guided.json"));
            java.nio.file.Files.delete(pack.getParent().getParent().getParent().resolve("pack.mcmeta"));
        }
    }

    /**
     * The player knows the guidance research and has five more of every aspect; the knowledge
     * snapshot taken before any click is the baseline for the charge.
     */
    static void guided(ServerPlayer player) {
        var catalog = me.evrimex.thaumacont.base.research.ResearchCatalogs.catalog();
        var aspects = me.evrimex.thaumacont.base.aspect.TCAspects.catalog();
        var saved = me.evrimex.thaumacont.base.research.KnowledgeSavedData.get(player.f_8924_);
        saved.update(player, bound -> 0, knowledge -> {
            knowledge.rememberResearch(me.evrimex.thaumacont.base.research.ResearchGuidance.RESEARCH);
            aspects.all().forEach(aspect -> knowledge.changePool(aspect, 5));
            return null;
        });
        // The snapshot is read after the tick, so it already includes the remembered research and
        // the extra pool.
        player.f_8924_.m_5705_(() -> true); // the client hears the new knowledge on the next tick
        var knowledge = saved.snapshot(player.m_20148_()).orElseThrow();
        var target = catalog.find("GUIDED_SECOND").orElseThrow();
        // Eligibility is checked on the server first, so a later failure points at the browser
        // rather than at the data.
        assertTrue(me.evrimex.thaumacont.base.research.ResearchGuidance.eligible(target, knowledge, catalog));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TCItems.THAUMONOMICON.get()));
        TCItems.THAUMONOMICON.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        var browser = assertInstanceOf(ResearchBrowserScreen.class, Minecraft.m_91087_().f_91080_);
        // The first click shows the cost and charges nothing; the second buys the hint.
        assertTrue(browser.guidance(target));
        assertFalse(saved.snapshot(player.m_20148_()).orElseThrow().guidance().containsKey(target.key()));
        assertTrue(browser.guidance(target));
        var after = saved.snapshot(player.m_20148_()).orElseThrow();
        assertTrue(after.guidance().containsKey(target.key()), target.key());
        // The first aspect tag of the hint's cost is resolved to its aspect, and exactly one of it
        // is taken from the baseline pool.
        var tag = aspects.require(me.evrimex.thaumacont.base.research.ResearchGuidance.cost(target).get(0));
        assertEquals(knowledge.poolAmount(tag) - 1, after.poolAmount(tag));
    }
}
