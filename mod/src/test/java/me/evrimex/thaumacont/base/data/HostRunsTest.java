/*
 * The host's data and game test runs, each started as `host.Host --data DIR` or `host.Host --gametest` in a folder
 * of its own. The data run writes the generators' output, of which the shipped recipes are a copy, and names each
 * generator that fails (the connected-texture one gets no decompiled source file); the game test run registers
 * every @GameTest of the holders, runs them at the server's twenty ticks a second, reports each, and exits non-zero
 * exactly when a required test failed.
 */
package me.evrimex.thaumacont.base.data;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import me.evrimex.thaumacont.base.client.ClientSide;
import org.junit.jupiter.api.Test;

class HostRunsTest {
    record Run(int exit, String output) {}

    static Run host(Path dir, String... args) throws Exception {
        Files.createDirectories(dir);
        var command = new java.util.ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", ClientSide.classPath(), "host.Host"));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Run(process.waitFor(), output);
    }

    @Test
    void theDataRunWritesTheShippedRecipesAndNamesEachFailedGenerator() throws Exception {
        Path dir = Path.of("target/data-run").toAbsolutePath(), out = dir.resolve("generated");
        Run run = host(dir, "--data", out.toString());
        var failed = Pattern.compile("\\[host\\] data run into .*: (\\d+) provider\\(s\\) failed").matcher(run.output());
        assertTrue(failed.find(), run.output());
        assertEquals(failed.group(1).equals("0") ? 0 : 1, run.exit());
        // No decompiled source is supplied, so the connected-texture generator fails on the missing file and says so.
        assertTrue(run.output().contains("TC4 connected texture asset indices failed at") && run.output().contains("NoSuchFileException"), run.output());
        // The vanilla blocks and block states that the tag and block-scan generators name all stand in.
        assertFalse(run.output().contains("Tags for thaumacontinuum failed") || run.output().contains("TC4 old block scan target identities failed"), run.output());
        Path generated = out.resolve("data/thaumacontinuum/recipes"), shipped = Path.of("../002_base/src/main/resources/data/thaumacontinuum/recipes");
        List<Path> recipes;
        try (Stream<Path> files = Files.walk(generated)) {
            recipes = files.filter(Files::isRegularFile).toList();
        }
        assertFalse(recipes.isEmpty());
        for (Path recipe : recipes)
            assertEquals(Files.readString(recipe).strip(), Files.readString(shipped.resolve(generated.relativize(recipe))).strip(), recipe.toString());
    }

    @Test
    void theGameTestRunReportsEachTestAndFailsWhenARequiredOneFails() throws Exception {
        Run run = host(Path.of("target/gametest-run"), "--gametest");
        var summary = Pattern.compile("\\[host\\] game tests: (\\d+) run, (\\d+) passed, (\\d+) required failed").matcher(run.output());
        assertTrue(summary.find(), run.output());
        int reported = run.output().split("Game test (passed|failed): ", -1).length - 1;
        assertEquals(Integer.parseInt(summary.group(1)), reported, run.output());
        assertEquals(summary.group(3).equals("0") ? 0 : 1, run.exit());
        // The tests whose data the repository holds pass.
        for (String test : List.of("crucibleworldtransactionservertests.metalcrucibletransactionsdebitandpersistactualworldoutputs",
                "metalalchemyrecipeservertests.sixmetalrecipespreservecatalystscostsandoutputs",
                "report0926servertests.arcanerecipewinsconflictwithoutvanillafallbackorwrongpayment",
                "report0917servertests.inventorybookopeningrequirestheoriginalbookandpreservesinventory",
                "report0917servertests.golemfluidworkuseslegacycenterdistances",
                // The metal recipes match their Forge ore and nugget tags.
                "crucibleworldtransactionservertests.metalcrucibletransactionsdebitandpersistactualworldoutputs",
                "metalalchemyrecipeservertests.sixmetalrecipespreservecatalystscostsandoutputs",
                // The catalog holds ROD_greatwood, whose arcane recipe wins over an ordinary one.
                "report0926servertests.arcanerecipewinsconflictwithoutvanillafallbackorwrongpayment",
                "report0922fourservertests.horizonslegacycreaturesandanimatedgolemshavetheirownaspects",
                "report0922fourservertests.emptytotemnodespreservetheircolumnafterreload",
                "report0922fourservertests.jarlabelkeepsselectedzeroamountaspectthroughserialization",
                "wardingsettingsservertests.wardingupgraderangesandareapacketcyclematchlegacy",
                // This one waits half a second of real time, so it passes only when the run keeps the server's pace.
                "wardingsettingsservertests.wardingactualwandraycasthonorspositiondelayandexpires",
                "wardingstateinventoryservertests.exportwardingeligiblelegacystates",
                "scansessionservertests.scansessionusesfinalobservationandcommitsonlyonce",
                // Its creatures are vanilla ones, whose shipped aspect rows load only when their types are registered.
                "alchemysuggestionsservertests.yieldsrespectstacksizeandscanning"))
            assertTrue(run.output().contains("Game test passed: " + test), test + "\n" + run.output());
    }
}
