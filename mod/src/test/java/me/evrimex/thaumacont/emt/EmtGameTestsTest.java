/*
 * ElectroMagic Tools' own game tests, as `host.Host --gametest --with ic2,curios` runs them: the
 * eleven holders are found and registered, and each test passes. A start without IC2 leaves its
 * IC2 recipes out without a parse error.
 */
package me.evrimex.thaumacont.emt;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.evrimex.thaumacont.base.client.ClientSide;
import org.junit.jupiter.api.Test;

/**
 * Both tests start a separate JVM on the test class path and judge it only by its merged console
 * output, so they rely on the host printing exactly the lines checked here.
 */
class EmtGameTestsTest {
    @Test
    void theElevenHoldersRunUnderTheHostAndPass() throws Exception {
        // Each run gets its own working directory under target, created if missing, so whatever
        // the host writes there stays apart between the two runs.
        Path dir = Files.createDirectories(Path.of("target/emt-gametest-run"));
        // The java executable comes from the running JVM's java.home, and redirectErrorStream
        // merges stderr into stdout so one read captures every line for the failure message.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", ClientSide.classPath(), "host.Host", "--gametest", "--with", "ic2,curios")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        // Reading to end of stream blocks until the child closes its output; this run's exit code
        // is never asserted, only the passed lines.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        List<String> passing = List.of("electriccloudservertests.ic2batteryelectrolyzesnitoratoriginaltransferrate",
                "electrictoolservertests.scribingchargeandinkshareonereservoir", "electrictoolservertests.electrictoolspayperblock",
                "generationservertests.generatorsdraineachmatchingcontaineronce", "generationservertests.solarfeedsrealindustrialcraftenergynet",
                "gogglesservertests.revealingdiscountandindustrialcraftdamage", "gogglesservertests.quantumlifesupportandsolarequipmentpriority",
                "legacyintegrationservertests.originalindustrialcraftdirectaspectsloadfromdata",
                "legacyintegrationservertests.originaloutputcommandgivesreadablecompletebooktononoperator",
                "legacytoolservertests.originaltoolidentityandboremodeuseunmodifiedcoremenu", "legacytoolservertests.legacyenchanttoggleandunpoweredchainsawshearing",
                "materialservertests.originaloreprocessingcountsmetadataanduurecipes", "materialservertests.taintedfeatherretainsprobabilityandundeadimmunity",
                "materialservertests.lightningsummonerchargesfortyticksandcreatesactuallightning",
                "researchconfigservertests.uraniumandplatecraftingpreserveoriginalcountsandhammerwear",
                "researchconfigservertests.researchdisablealsorejectsactualrecipeandpropagatesoriginaldependencies",
                "ringsservertests.chargingringsuserealeuandindependentorderedbudgets", "ringsservertests.oneringlockeffectsandothermoddatasurviveremoval",
                "ringsservertests.equippedoneringrejectsactualmobtargetselection", "ringsservertests.dungeonringusesliveweightedlootanddisableswitch",
                "shieldfocusservertests.shieldvispurificationcollisionandrelease");
        // Each name must be followed by a newline, so a name that is a prefix of a longer one
        // cannot match; a failure reports the test name and the whole output.
        for (String test : passing) assertTrue(output.contains("Game test passed: " + test + "\n"), test + "\n" + output);
    }

    @Test
    void aStartWithoutIc2LeavesItsRecipesOutWithoutParseErrors() throws Exception {
        Path dir = Files.createDirectories(Path.of("target/emt-plain-run"));
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", ClientSide.classPath(), "host.Host")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        // Closing the child's stdin gives the host end-of-input at once, so the plain start is
        // expected to finish on its own and exit with 0, which is asserted below.
        process.getOutputStream().close();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        assertTrue(output.contains("[host] loaded"), output);
        // Recipes that need IC2 must be left out by their condition; any parse error in this mod's
        // recipe namespace fails the test.
        assertFalse(output.contains("Parsing error loading recipe thaumacont_emt:"), output);
    }
}
