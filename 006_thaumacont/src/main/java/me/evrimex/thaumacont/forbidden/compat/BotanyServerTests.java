/*
 * Registers the Botania flower and cosmetic checks of BotanyServerChecks as game tests, only when
 * Botania is installed (the bloodthorn also needs Blood Magic).
 */
package me.evrimex.thaumacont.forbidden.compat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.evrimex.thaumacont.forbidden.IntegrationContent;

import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraftforge.gametest.GameTestHolder;

@GameTestHolder("thaumacont_forbidden")
public class BotanyServerTests {
    /**
     * The list is built when tests are gathered. Without Botania it is empty and no Botania test
     * is registered.
     */
    @GameTestGenerator
    public static Collection<TestFunction> installed() {
        List<TestFunction> tests = new ArrayList<>();
        if (!IntegrationContent.botania()) return tests;
        // Every test runs in batch "forbidden_botany" on structure test_empty with setup 0 and
        // marked required. The euclidaisy test gets 900 ticks and the others 100.
        tests.add(new TestFunction("forbidden_botany", "thaumacont_forbidden.euclidaisy", "thaumacont_forbidden:test_empty", 900, 0, true, BotanyServerChecks::euclidaisy));
        tests.add(new TestFunction("forbidden_botany", "thaumacont_forbidden.cosmetics", "thaumacont_forbidden:test_empty", 100, 0, true, BotanyServerChecks::cosmetics));
        tests.add(new TestFunction("forbidden_botany", "thaumacont_forbidden.tainthistle", "thaumacont_forbidden:test_empty", 100, 0, true, BotanyServerChecks::tainthistle));
        // The bloodthorn test is added only when Blood Magic is loaded as well.
        if (IntegrationContent.bloodMagic()) tests.add(new TestFunction("forbidden_botany", "thaumacont_forbidden.bloodthorn", "thaumacont_forbidden:test_empty", 100, 0, true, BotanyServerChecks::bloodthorn));
        return tests;
    }
}
