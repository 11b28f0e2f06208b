/*
 * Forbidden Magic's game tests as the host's --gametest runs them with Botania, Curios and Blood
 * Magic listed: the Botania flowers (euclidaisy, tainthistle, bloodthorn) and the collar's cosmetic
 * pass, with the sin shard and dark enchantment tests.
 */
package me.evrimex.thaumacont.forbidden;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import me.evrimex.thaumacont.base.client.ClientSide;
import org.junit.jupiter.api.Test;

class BotanyGameTestsTest {
    @Test
    void theForbiddenGameTestsPassWithBotaniaListed() throws Exception {
        File dir = new File("target/forbidden-gametest");
        dir.mkdirs();
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", ClientSide.classPath(), "host.Host",
                "--gametest", "--with", "botania,curios,bloodmagic").directory(dir).redirectErrorStream(true).start();
        process.getOutputStream().close();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        for (String test : List.of("thaumacont_forbidden.euclidaisy", "thaumacont_forbidden.cosmetics", "thaumacont_forbidden.tainthistle",
                "thaumacont_forbidden.bloodthorn", "shardservertests.ridingcropdropslustwithoutkilling", "enchantmentservertests.tableandanvilqueriesterminateandpreserveeligibility"))
            assertTrue(output.contains("Game test passed: " + test), test + "\n" + output);
    }
}
