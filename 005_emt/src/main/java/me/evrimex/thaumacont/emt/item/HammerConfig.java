/*
 * Builds a Forge config spec holding two research switches and a loot weight for the Mjolnir
 * content. On common setup it registers enablement checks with ResearchCategories. The checks are
 * lambdas, so they read the config values each time they are evaluated rather than copying them at
 * setup.
 */
package me.evrimex.thaumacont.emt.item;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "thaumacont_emt", bus = Mod.EventBusSubscriber.Bus.MOD)
public class HammerConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue DISABLE_MJOLNIR;
    public static final ForgeConfigSpec.BooleanValue DISABLE_SUPERCHARGED;
    public static final ForgeConfigSpec.IntValue BROKEN_WEIGHT;

    static {
        // All three entries are defined on one builder, and SPEC is built only after the last one.
        // Each entry carries its default and allowed range in the comment text.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        DISABLE_MJOLNIR = builder.comment(
                        "禁用雷神之锤研究",
                        "设置说明 / Setting: Disable Mjolnir research",
                        "初始值 / Default: " + false + "; 可选 / Allowed: true, false",
                        "修改后重启世界或服务器 / Restart the world/server after editing.")
                .define("disable_mjolnir_research", false);
        DISABLE_SUPERCHARGED = builder.comment(
                        "禁用超载雷神之锤研究；基础研究依赖仍生效",
                        "设置说明 / Setting: Disable Supercharged Mjolnir research; base research prerequisites still apply",
                        "初始值 / Default: " + false + "; 可选 / Allowed: true, false",
                        "修改后重启世界或服务器 / Restart the world/server after editing.")
                .define("disable_supercharged_mjolnir_research", false);
        // Default 25. 0 is accepted and described as disabling the tainted loot; the upper bound
        // is Integer.MAX_VALUE.
        BROKEN_WEIGHT = builder.comment(
                        "污染雷神之锤的战利品权重；0 禁用",
                        "设置说明 / Setting: Tainted Mjolnir loot weight; 0 disables",
                        "初始值 / Default: " + 25 + "; 范围 / Range: " + 0 + ".." + Integer.MAX_VALUE,
                        "修改后重启世界或服务器 / Restart the world/server after editing.")
                .defineInRange("tainted_mjolnir_spawning_weight", 25, 0, Integer.MAX_VALUE);
        SPEC = builder.build();
    }

    @SubscribeEvent
    public static void setup(FMLCommonSetupEvent event) {
        // enqueueWork defers the registrations until after the parallel setup phase.
        event.enqueueWork(() -> {
            ResearchCategories.registerEnablement("thaumacont_emt:mjolnir", () -> !DISABLE_MJOLNIR.get());
            // Supercharged also requires DISABLE_MJOLNIR to be false. With disable_mjolnir true
            // and disable_supercharged false, supercharged research is still off.
            ResearchCategories.registerEnablement("thaumacont_emt:supercharged_mjolnir",
                    () -> !DISABLE_MJOLNIR.get() && !DISABLE_SUPERCHARGED.get());
        });
    }
}
