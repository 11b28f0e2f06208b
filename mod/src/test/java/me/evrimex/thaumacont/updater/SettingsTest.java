/*
 * The yes/no/ask policies, the in-game settings screen behind the mod list's Config button, and
 * one-time install requests.
 */
package me.evrimex.thaumacont.updater;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.updater.bootstrap.AndroidDownloads;
import me.evrimex.thaumacont.updater.client.UpdaterMod;
import me.evrimex.thaumacont.updater.client.UpdaterSettingsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SettingsTest {
    @TempDir
    Path dir;

    @Test
    void policiesDecideEachCandidate() throws Exception {
        // The asserts show which argument applies to which jump from 1.0: a minor jump to 1.1.0
        // gives YES (the second argument), a major jump to 2.0.0 gives ASK (the first), and a
        // pre-release 1.1.0-beta.1 gives NO (the third).
        var config = new UpdaterConfig(UpdateMode.ASK, UpdateMode.YES, UpdateMode.NO, List.of(), "default", false);
        assertEquals(UpdateMode.YES, config.mode(Version.parse("1.0"), Version.parse("1.1.0")));
        assertEquals(UpdateMode.ASK, config.mode(Version.parse("1.0"), Version.parse("2.0.0")));
        assertEquals(UpdateMode.NO, config.mode(Version.parse("1.0"), Version.parse("1.1.0-beta.1")));
        // Through the pass: a NO policy leaves the installed version.
        Path game = dir.resolve("game"), releases = dir.resolve("releases");
        // By the mapping above, installed 1.0.0 against published 2.0.0 is a major jump, so the
        // first policy, "no", applies.
        Fixtures.config(game, "no", "yes", "no", "");
        Fixtures.jar(game.resolve("mods"), "thaumacont_emt", "1.0.0");
        Fixtures.jar(releases, "thaumacont_emt", "2.0.0");
        HttpServer server = Fixtures.serve(releases);
        List<String> log = new ArrayList<>();
        try {
            // The release API reads the local HTTP server that serves the releases folder, and the
            // log callback collects each line that the assertions search.
            new UpdateEngine(new ReleaseApi(Fixtures.site(server)), log::add, new AndroidDownloads()).run(game, Fixtures.SERVER);
        } finally {
            // Stopping in finally frees the server even when the pass throws, so a failure shows
            // up as the assertion and not as a leaked server.
            server.stop(0);
        }
        assertTrue(log.contains("Skipping update by configured policy: thaumacont_emt 2.0.0"), log.toString());
        // Only the old jar is left, so the skip did not delete or replace anything.
        assertEquals("thaumacont_emt-1.0.0.jar", Fixtures.names(game.resolve("mods")));
    }

    @Test
    void settingsScreenValidatesAndSaves() throws Exception {
        Path game = dir.resolve("game");
        Fixtures.config(game, "ask", "yes", "no", "");
        // As the loader does: client setup runs with the mod's container active.
        var container = new FMLModContainer(null, UpdaterMod.class);
        ModLoadingContext.get().setActiveContainer(container);
        UpdaterSettingsScreen.setup(new FMLClientSetupEvent());
        ModLoadingContext.get().setActiveContainer(null);
        // The factory is read back from the container's extensions, the same place the mod list's
        // Config button would take it from.
        var factory = (ConfigScreenHandler.ConfigScreenFactory) container.extensions.get(ConfigScreenHandler.ConfigScreenFactory.class).get();
        var minecraft = new Minecraft(game.toFile());
        Screen parent = new TitleScreen();
        minecraft.m_91152_(factory.screenFunction().apply(minecraft, parent));
        List<AbstractWidget> widgets = minecraft.f_91080_.m_6702_();
        List<EditBox> fields = widgets.stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
        // The save button is taken to be the last widget; if the screen adds a widget after it,
        // this cast fails.
        Button save = (Button) widgets.get(widgets.size() - 1);
        // The fields are told apart only by their order among the EditBox widgets.
        EditBox baseline = fields.get(0), requests = fields.get(1);
        assertFalse(save.f_93623_);
        // An unknown baseline keeps save disabled even when the request list is valid.
        baseline.m_94144_("Not A Baseline");
        requests.m_94144_("thaumacont_emt");
        assertFalse(save.f_93623_);
        baseline.m_94144_("default");
        // An empty entry between two commas also keeps save disabled.
        requests.m_94144_("thaumacont_emt,,thaumacont_automagy");
        assertFalse(save.f_93623_);
        // A space after the comma is accepted; the saved list below holds both ids without the
        // space.
        requests.m_94144_("thaumacont_emt, thaumacont_automagy");
        assertTrue(save.f_93623_);
        // Pressing save both writes the config and returns to the parent screen.
        save.m_5691_();
        assertSame(parent, minecraft.f_91080_);
        // forEditing reads the file again, so this checks what was written to disk and not the
        // screen's state.
        assertEquals(List.of("thaumacont_emt", "thaumacont_automagy"), UpdaterConfig.forEditing(game).installOnce());
    }

    @Test
    void installOnceRequestIsInstalledAndConsumed() throws Exception {
        Path game = dir.resolve("game"), releases = dir.resolve("releases");
        // The policies here do not allow this update ("no" for a minor jump), and the mods folder
        // is empty, so only the install-once request can bring the jar in.
        Fixtures.config(game, "ask", "no", "no", "\"thaumacont_emt\"");
        Files.createDirectories(game.resolve("mods"));
        Fixtures.jar(releases, "thaumacont_emt", "1.1.0");
        HttpServer server = Fixtures.serve(releases);
        try {
            var engine = new UpdateEngine(new ReleaseApi(Fixtures.site(server)), line -> {}, new AndroidDownloads());
            // One update means the request installed 1.1.0 even though nothing was installed
            // before.
            assertEquals(1, engine.run(game, Fixtures.SERVER).updated());
        } finally {
            server.stop(0);
        }
        assertEquals("thaumacont_emt-1.1.0.jar", Fixtures.names(game.resolve("mods")));
        // The request is consumed: the list reads back empty and the request file is removed, so
        // the next pass will not install it again.
        assertEquals(List.of(), UpdaterConfig.forEditing(game).installOnce());
        assertFalse(Files.exists(game.resolve(".thaumacont_updater/install-requests.json")));
    }
}
