/*
 * Runs the gas game tests on demand in a production server and logs each test result with a
 * TT_ACCEPT prefix. When the ttmodern.gasGameTests system property is true and FML reports
 * production, command registration adds the two tt_gas tests to GameTestRegistry once and
 * registers the ttgascheck command, which starts a named test on the shared
 * GameTestTicker.f_177648_. The tick handler advances that same ticker at the end of every server
 * tick under the same two conditions. The started handler installs a global reporter that writes
 * the PASS and FAIL log lines.
 */
package me.evrimex.thaumacont.tinkerer;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.logging.LogUtils;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.gametest.framework.GameTestRegistry;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.gametest.framework.GameTestTicker;
import net.minecraft.gametest.framework.GlobalTestReporter;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.gametest.framework.TestReporter;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLLoader;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "thaumacont_tinkerer")
public class AcceptanceReporter {
    @SubscribeEvent
    public static void commands(RegisterCommandsEvent event) {
        // Either condition failing skips both the test registration and the command, so neither
        // exists outside a production run with the property set.
        if (!Boolean.getBoolean("ttmodern.gasGameTests") || !FMLLoader.isProduction()) return;
        // Both gas tests are registered together, keyed on the first one
        if (GameTestRegistry.m_127658_().stream()
            .noneMatch(t -> t.m_128075_().equals("personallightneverinterceptsworkstationpicking"))) {
            GameTestRegistry.m_127658_().add(new TestFunction("tt_gas",
            "personallightneverinterceptsworkstationpicking", "thaumacontinuum:wand_test_empty", 100, 0L, true,
            GasFunnelServerTests::personalLightNeverInterceptsWorkstationPicking));
            GameTestRegistry.m_127658_().add(new TestFunction("tt_gas",
            "tinkerergasspreadlightandcleanup", "thaumacontinuum:wand_test_empty", 100, 0L, true,
            GasFunnelServerTests::tinkererGasSpreadLightAndCleanup));
        }
        // The command takes one word and is guarded by a predicate on the source given 4. The name
        // is looked up through GameTestRegistry.m_127681_, so it is not limited to the two tests
        // added above.
        event.getDispatcher().register(Commands.m_82127_("ttgascheck").requires(s -> s.m_6761_(4))
            .then(Commands.m_82129_("name", StringArgumentType.word()).executes(context -> {
                String name = StringArgumentType.getString(context, "name");
                try {
                    TestFunction test = GameTestRegistry.m_127681_(name);
                    GameTestInfo info = new GameTestInfo(test, test.m_128083_(),
                        context.getSource().m_81372_());
                    // The test is placed at the source's block position. A return of 1 only means
                    // no RuntimeException was thrown while starting it.
                    GameTestRunner.m_127742_(info, BlockPos.m_274446_(context.getSource().m_81371_()),
                        GameTestTicker.f_177648_);
                    return 1;
                } catch (RuntimeException error) {
                    LogUtils.getLogger().error("TT_ACCEPT FAIL " + name, error);
                    return 0;
                }
            })));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        // Only END-phase ticks advance the ticker, once per server tick, and only under the same
        // property and production check used for command registration.
        if (event.phase == TickEvent.Phase.END && Boolean.getBoolean("ttmodern.gasGameTests") && FMLLoader.isProduction())
            GameTestTicker.f_177648_.m_127790_();
    }

    @SubscribeEvent
    public static void started(ServerStartedEvent event) {
        // Unlike the other handlers this one ignores production: the reporter is installed when
        // ttmodern.workspace is set to any value or ttmodern.gasGameTests is true.
        if (System.getProperty("ttmodern.workspace") == null && !Boolean.getBoolean("ttmodern.gasGameTests")) return;
        GlobalTestReporter.m_177655_(new TestReporter() {
            private final Logger log = LogUtils.getLogger();

            public void m_142335_(GameTestInfo test) {
                log.info("TT_ACCEPT PASS {}", test.m_127633_());
            }

            public void m_8014_(GameTestInfo test) {
                log.error("TT_ACCEPT FAIL " + test.m_127633_(), test.m_127642_());
            }
        });
    }

    /**
     * Not instantiable; every handler is static, as the event bus subscriber annotation uses them.
     */
    private AcceptanceReporter() {
    }
}
