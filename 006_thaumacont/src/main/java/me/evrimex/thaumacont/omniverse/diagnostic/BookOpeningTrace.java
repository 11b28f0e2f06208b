/*
 * Logs each stage of opening the research book, but only when the traceBookOpening config flag is
 * on. The static block builds the config spec and its one flag. setup registers an observer with
 * ResearchBookLifecycle that passes each stage name and detail to log. The two right-click
 * handlers report Thaumonomicon interactions through the same log method. Every message goes
 * through log, which reads ENABLED on each call, so nothing is printed until the flag is set to
 * true.
 */
package me.evrimex.thaumacont.omniverse.diagnostic;

import me.evrimex.thaumacont.base.api.research.ResearchBookLifecycle;
import me.evrimex.thaumacont.base.content.ThaumonomiconItem;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Thin diagnostic for the research-book hand-off. Disabled by default. */
@Mod.EventBusSubscriber(modid = "thaumacont_omniverse")
public final class BookOpeningTrace {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue ENABLED;
    private static final Logger LOG = LoggerFactory.getLogger("OmniverseBookTrace");

    static {
        var builder = new ForgeConfigSpec.Builder();
        // The default false appears both in the define call and in the comment text, so changing
        // one without the other makes the written default wrong.
        ENABLED = builder
                .comment("Log Thaumonomicon interaction and screen opening stages for troubleshooting.")
                .comment(
                        "记录魔导手册交互和屏幕打开阶段，供故障诊断",
                        "设置说明 / Setting: Log Thauminomicon interaction and screen opening stages for diagnosis",
                        "初始值 / Default: " + false + "; 可选 / Allowed: true, false",
                        "修改后重启世界或服务器 / Restart the world/server after editing.")
                .define("traceBookOpening", false);
        SPEC = builder.build();
    }

    /** Logs every stage reported by the research book lifecycle. */
    public static void setup() {
        // Only the stage's enum name is forwarded, not the stage object, so the log line shows the
        // constant name followed by the event detail.
        ResearchBookLifecycle.registerObserver(
                "thaumacont_omniverse:opening_trace", 0,
                event -> log(event.stage().name(), event.detail()));
    }

    public static void log(String stage, Object detail) {
        // The flag check lives here, so lifecycle stages and screen events are silent by default.
        // The placeholders are only filled when the line is actually logged.
        if (ENABLED.get()) LOG.info("[Omniverse book trace] {}: {}", stage, detail);
    }

    /**
     * Lowest priority with receiveCanceled runs this after other handlers, including any that
     * canceled the event, so the canceled value logged is the final one.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void item(PlayerInteractEvent.RightClickItem event) { interaction(event); }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void block(PlayerInteractEvent.RightClickBlock event) { interaction(event); }

    private static void interaction(PlayerInteractEvent event) {
        // The flag is checked first so the item lookup and string building are skipped when
        // tracing is off. Interactions holding any other item are ignored.
        if (!ENABLED.get() || !(event.getItemStack().m_41720_() instanceof ThaumonomiconItem)) return;
        log(event.getClass().getSimpleName(), "side=" + event.getSide() + ", hand=" + event.getHand()
                + ", canceled=" + event.isCanceled() + ", spectator=" + event.getEntity().m_5833_()
                + ", item=" + ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_()));
    }
}
