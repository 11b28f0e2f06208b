/*
 * Traces ScreenEvent.Opening on the client from both ends. The highest-priority handler notes a
 * requested ResearchBrowserScreen before anything else can change it. The lowest-priority handler
 * reports the final canceled flag and screen while ClientBookSession is active. Both print through
 * BookOpeningTrace.log, so they stay silent unless its flag is on.
 */
package me.evrimex.thaumacont.omniverse.diagnostic;

import me.evrimex.thaumacont.base.client.ClientBookSession;
import me.evrimex.thaumacont.base.client.ResearchBrowserScreen;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_omniverse", value = Dist.CLIENT)
public final class ClientBookOpeningTrace {
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void before(ScreenEvent.Opening event) {
        if (event.getNewScreen() instanceof ResearchBrowserScreen) {
            BookOpeningTrace.log("screen requested", event.getNewScreen().getClass().getName());
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void after(ScreenEvent.Opening event) {
        // This is gated on the session rather than the screen type because earlier handlers may
        // have replaced or cleared the screen. A cleared screen prints as the text null.
        if (ClientBookSession.active()) {
            BookOpeningTrace.log("screen event result", "canceled=" + event.isCanceled()
                    + ", screen=" + (event.getNewScreen() == null ? "null"
                    : event.getNewScreen().getClass().getName()));
        }
    }
}
