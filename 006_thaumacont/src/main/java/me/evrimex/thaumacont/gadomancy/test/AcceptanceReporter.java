/*
 * Once the server has started, and only when the JVM system property
 * thaumacont_gadomancy.acceptance is "true", registers a GlobalTestReporter that logs every game
 * test result as a GAD_ACCEPT PASS or GAD_ACCEPT FAIL line, so a run's outcomes can be found by
 * that prefix.
 */
package me.evrimex.thaumacont.gadomancy.test;

import com.mojang.logging.LogUtils;

import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.gametest.framework.GlobalTestReporter;
import net.minecraft.gametest.framework.TestReporter;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_gadomancy")
public class AcceptanceReporter {
  @SubscribeEvent
  public static void started(ServerStartedEvent event) {
    if (!Boolean.getBoolean("thaumacont_gadomancy.acceptance")) return;
    GlobalTestReporter.m_177655_(new TestReporter() {
      @Override
      public void m_142335_(GameTestInfo test) {
        LogUtils.getLogger().info("GAD_ACCEPT PASS {}", test.m_127633_());
      }

      @Override
      public void m_8014_(GameTestInfo test) {
        // Failures also hand the test's error to the logger along with the test name.
        LogUtils.getLogger().error("GAD_ACCEPT FAIL " + test.m_127633_(), test.m_127642_());
      }
    });
  }
}
