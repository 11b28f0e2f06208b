/*
 * The research book as a player reads it: using the Thaumonomicon opens it and is remembered; what asking the
 * book for a research gives follows its catalog (here one of the test's own): a note for a research with aspects,
 * the research itself for one without, and refusals for an unknown, unmet or finished research. A request
 * without the open book's token changes nothing. On the client, addons hide pages and rewrite the recipes and text shown.
 * The research data a pack adds passes the addons' contributors: what needs a mod that is not loaded is left out.
 */
package me.evrimex.thaumacont.base.research;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import me.evrimex.thaumacont.base.api.research.ResearchRecipeViews;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.network.BookActionPacket;
import me.evrimex.thaumacont.base.network.TCNetwork;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ResearchBookTest {
    static PlayerKnowledge knowledge(ServerPlayer player) {
        return KnowledgeSavedData.get(player.f_8924_).snapshot(player.m_20148_()).orElseThrow();
    }

    /** A catalog of three: FIRST with two aspects, SECOND after FIRST, FREE with no aspects. */
    static final ResearchCatalog CATALOG = ResearchCatalog.decode(com.google.gson.JsonParser.parseString("""
            {"categories": [{"key": "TEST", "research": [
              {"key": "FIRST", "aspects": [{"aspect": "aer", "amount": 2}, {"aspect": "terra", "amount": 2}]},
              {"key": "SECOND", "parents": ["FIRST"], "aspects": [{"aspect": "ignis", "amount": 2}, {"aspect": "aqua", "amount": 2}]},
              {"key": "FREE"}]}]}"""), me.evrimex.thaumacont.base.aspect.TCAspects.catalog());

    static ResearchBookActions.Result ask(PlayerKnowledge knowledge, String key) {
        return ResearchBookActions.request(knowledge, key, CATALOG, research -> true, bound -> 0, false, false);
    }

    @Test
    void researchDataLeavesOutWhatNeedsAModThatIsNotLoaded() throws java.io.IOException {
        var server = BaseServer.server();
        var pack = net.minecraftforge.fml.loading.FMLPaths.GAMEDIR.get().resolve("world/datapacks/needs_mods/data/thaumacontinuum_test/research_catalog");
        java.nio.file.Files.createDirectories(pack);
        java.nio.file.Files.writeString(pack.getParent().getParent().getParent().resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 15, \"description\": \"needs mods\"}}");
        // Futures reads required_mods, omniverse omniverse_requires; create is listed as installed, twilightforest is not.
        java.nio.file.Files.writeString(pack.resolve("needs.json"), """
                {"categories": [{"key": "NEEDS_CREATE", "required_mods": ["create"], "research": [{"key": "WITH_CREATE"}]},
                  {"key": "NEEDS_TWILIGHT", "required_mods": ["twilightforest"], "research": [{"key": "WITH_TWILIGHT"}]},
                  {"key": "OMNI_TWILIGHT", "omniverse_requires": "twilightforest", "research": [{"key": "OMNI_WITH_TWILIGHT"}]}]}""");
        // A file that only switches research off.
        java.nio.file.Files.writeString(pack.resolve("disables.json"), "{\"disabledResearch\": [\"WITH_CREATE\"]}");
        server.m_129891_().m_10506_();
        server.reloadData();
        try {
            ResearchCatalog catalog = ResearchCatalogs.catalog();
            assertTrue(catalog.find("WITH_CREATE").isPresent());
            assertTrue(catalog.find("WITH_TWILIGHT").isEmpty());
            assertTrue(catalog.find("OMNI_WITH_TWILIGHT").isEmpty());
            assertFalse(ResearchCatalogs.enabled(catalog.require("WITH_CREATE")));
        } finally {
            java.nio.file.Files.delete(pack.resolve("needs.json"));
            java.nio.file.Files.delete(pack.resolve("disables.json"));
            java.nio.file.Files.delete(pack.getParent().getParent().getParent().resolve("pack.mcmeta"));
            server.reloadData();
        }
    }

    @Test
    void openingTheBookIsRememberedAndAForgedRequestIsIgnored() {
        ServerPlayer player = BaseServer.join("Reader");
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TCItems.THAUMONOMICON.get()));
        TCItems.THAUMONOMICON.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        assertTrue(knowledge(player).researchMarkers().contains(ResearchBookSessions.OPENED));
        TCNetwork.CHANNEL.sendToServer(new BookActionPacket(UUID.randomUUID(), 1, BookActionPacket.Action.REQUEST, "RESEARCHER1"));
        assertFalse(knowledge(player).researchMarkers().contains("RESEARCHER1"));
        assertEquals(0, player.m_150109_().m_18947_(TCItems.RESEARCH_NOTES.get()));
        Host.leave(player);
    }

    @Test
    void theBookGivesNotesOrResearchAndRefusesWhatTheRulesForbid() {
        ServerPlayer player = BaseServer.join("Student");
        PlayerKnowledge knowledge = knowledge(player);
        assertEquals(ResearchBookActions.Rejection.UNKNOWN, ask(knowledge, "NOSUCHRESEARCH").rejection().orElseThrow());
        assertEquals(ResearchBookActions.Rejection.PREREQUISITES, ask(knowledge, "SECOND").rejection().orElseThrow());
        var note = ask(knowledge, "FIRST").change().orElseThrow().notes().get(0);
        assertEquals("FIRST", note.key());
        assertEquals(java.util.Set.of("aer", "terra"), note.grid().values().stream().filter(ResearchNote.Cell::anchor)
                .map(ResearchNote.Cell::aspect).collect(java.util.stream.Collectors.toSet()));
        var unlocked = ask(knowledge, "FREE").change().orElseThrow();
        assertEquals(java.util.List.of("FREE"), unlocked.completed());
        assertTrue(unlocked.knowledge().researchMarkers().contains("FREE"));
        knowledge.rememberResearch("FIRST");
        assertEquals(ResearchBookActions.Rejection.COMPLETE, ask(knowledge, "FIRST").rejection().orElseThrow());
        assertTrue(ask(knowledge, "SECOND").change().isPresent());
        Host.leave(player);
    }

    @Test
    void onTheClientAddonsHidePagesAndRewriteTheRecipesAndTextShown() throws InterruptedException {
        ResearchRecipeViews.registerPageVisibility("thaumacontinuum:test_hidden", 0, (research, page) -> !page.id().equals("hidden"));
        ResearchRecipeViews.registerRecipeView("thaumacontinuum:test_rewritten", 0,
                entry -> new ResearchPageRecipes.Entry(entry.key(), "rewritten", entry.definition()));
        ResearchPage shown = ResearchPage.decode(com.google.gson.JsonParser.parseString("{\"type\": \"TEXT\", \"id\": \"shown\"}").getAsJsonObject());
        ResearchPage hidden = ResearchPage.decode(com.google.gson.JsonParser.parseString("{\"type\": \"TEXT\", \"id\": \"hidden\"}").getAsJsonObject());
        ResearchBookNavigation navigation = new ResearchBookNavigation(() -> new ResearchPages(Map.of("PAGED", List.of(shown, hidden))),
                key -> true, key -> true, List::of);
        ResearchPageRecipes recipes = new ResearchPageRecipes(Map.of("K", new ResearchPageRecipes.Entry("K", "modern", null)));
        assertTrue(navigation.open("PAGED", false));
        assertEquals(2, navigation.visiblePages().size());
        assertEquals("modern", recipes.require("K").legacyClass());
        // A text token rewrites the translated text of its own entry, in the language the book reads.
        me.evrimex.thaumacont.base.api.client.ResearchPresentationClient.registerTextToken("thaumacontinuum:test_token", 0, "tc.research_page.TOKEN.1",
                (language, text) -> language + ": " + text.replace("TOKEN", "REWRITTEN"));
        assertEquals("en_us: tc.research_page.REWRITTEN.1", me.evrimex.thaumacont.base.client.BookComponents.text(ResearchPage.translation("tc.research_page.TOKEN.1"),
                "en_us", me.evrimex.thaumacont.base.config.TCConfig.BookEmphasisMode.COLOR).getString());
        Thread client = new Thread(() -> {
            assertEquals(List.of(shown), navigation.visiblePages());
            assertEquals("rewritten", recipes.require("K").legacyClass());
        }, "Render thread");
        Throwable[] failure = new Throwable[1];
        client.setUncaughtExceptionHandler((thread, e) -> failure[0] = e);
        client.start();
        client.join();
        assertNull(failure[0]);
    }

    @Test
    void eachBundledEntryHasItsOwnPlaceAndAnItemLeadsToThePageOfItsRecipe() {
        var level = BaseServer.server().m_129783_();
        var places = new java.util.HashSet<String>();
        for (ResearchDefinition research : ResearchCatalogs.bundled().all())
            assertTrue(places.add(research.category() + "/" + research.display().column() + "/" + research.display().row()), research.key());
        var target = new ResearchRecipeLinks(ResearchPages.bundled(), ResearchPageRecipes.bundled())
                .find(stack -> stack.key().item().equals("thaumacontinuum:thaumium_ingot"), key -> true).orElseThrow();
        assertEquals("THAUMIUM", target.research());
        assertFalse(LiveBookRecipes.resolve(level, ResearchPages.bundled().entries().get("THAUMIUM").get(target.sourcePage())).isEmpty());
    }

    @Test
    void eachResearchTableStageWaitsForTheOneBefore() {
        ServerPlayer player = BaseServer.join("Assistant");
        PlayerKnowledge knowledge = knowledge(player);
        for (String[] stage : new String[][] {{ResearchTableAccess.FIRST, ResearchTableAccess.SECOND}, {ResearchTableAccess.SECOND, ResearchTableAccess.THIRD}}) {
            assertEquals(ResearchBookActions.Rejection.PREREQUISITES, ResearchBookActions.request(knowledge, stage[1], ResearchCatalogs.catalog(),
                    ResearchCatalogs::enabled, bound -> 0, false, false).rejection().orElseThrow(), stage[1]);
            knowledge.rememberResearch(stage[0]);
            assertTrue(ResearchBookActions.request(knowledge, stage[1], ResearchCatalogs.catalog(), ResearchCatalogs::enabled, bound -> 0, false, false)
                    .change().isPresent(), stage[1]);
        }
        Host.leave(player);
    }
}
