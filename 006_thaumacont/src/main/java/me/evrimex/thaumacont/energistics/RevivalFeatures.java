/*
 * Defines the revival feature switches on a RevivalConfig, which takes its profile from TCConfig's
 * server revival settings. It combines them with legacy RecipeConfig switches into
 * dependency-aware checks. register() adds the server config file with a legacy extended_cells
 * mapping, defers RecipeConfig's condition, and ties matching recipes to each feature.
 * RecipeConfig.enabled and itemEnabled call the combined checks.
 */
package me.evrimex.thaumacont.energistics;

import me.evrimex.thaumacont.base.api.config.FeatureRecipes;
import me.evrimex.thaumacont.base.api.config.RevivalConfig;
import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * 仓库扩展的新增功能开关；功能之间的依赖关系在此汇总，并为对应配方注册可用性条件。
 */
public final class RevivalFeatures {

    public static final RevivalConfig CONFIG;
    public static final ForgeConfigSpec SPEC;
    public static final RevivalConfig.Option CELLS_256K;
    public static final RevivalConfig.Option EXTENDED_CELLS;
    public static final RevivalConfig.Option WIRELESS_ARCANE;
    public static final RevivalConfig.Option VIS_CHARGING;

    static {
        var b = new ForgeConfigSpec.Builder();
        // The supplier reads the profile only when it is called, not while the spec is being
        // built.
        CONFIG = new RevivalConfig(b, true,
                () -> TCConfig.SERVER.revival.profile());
        CELLS_256K = CONFIG.feature("storage.cells_256k",
                "256k 源质存储元件；关闭时旧元件只允许取出已有源质。",
                "256k essentia cells; disabled existing cells allow extraction only.",
                RevivalConfig.Defaults.BENEFIT);
        EXTENDED_CELLS = CONFIG.feature("storage.extended_cells",
                "1024k 及以上、量子和奇点存储；依赖 256k 开关，旧元件只允许取出。",
                "1024k+, quantum and singularity storage; requires 256k cells. Disabled existing cells allow extraction only.",
                RevivalConfig.Defaults.BENEFIT);
        WIRELESS_ARCANE = CONFIG.feature("crafting.wireless_arcane_terminal",
                "无线奥术终端；仍需原有奥术终端配方开关及 AE 网络。关闭时保留库存。",
                "Wireless arcane terminal; requires the legacy arcane-terminal crafting option and an AE network. Stored inventory is retained.",
                RevivalConfig.Defaults.BENEFIT);
        VIS_CHARGING = CONFIG.feature("crafting.vis_charging_card",
                "无线终端魔力充能卡；依赖无线奥术终端，关闭后已安装卡不充能。",
                "Wireless terminal vis charging card; requires the wireless arcane terminal. Installed cards stop charging when disabled.",
                RevivalConfig.Defaults.BENEFIT);
        SPEC = b.build();
        // bind needs the built SPEC, so it must run after every feature call above.
        CONFIG.bind(SPEC);
    }

    public static void register() {
        var server = new LegacyServerConfig(SPEC)
                .booleanOption("crafting.extended_cells", EXTENDED_CELLS.path());
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, server,
                "thaumacont_energistics-revival-server.toml");
        FeatureRecipes.deferCondition(RecipeConfig.CONDITION);
        FeatureRecipes.register(ResourceLocation.parse(
                        "thaumacont_energistics:cells_256k"),
                id -> id.m_135827_().equals("thaumacont_energistics")
                        && id.m_135815_().contains("256k"), CELLS_256K);
        FeatureRecipes.register(ResourceLocation.parse(
                        "thaumacont_energistics:wireless_arcane"),
                id -> id.m_135827_().equals("thaumacont_energistics")
                        && id.m_135815_().equals("wireless_arcane_terminal"),
                RevivalFeatures::wireless);
        FeatureRecipes.register(ResourceLocation.parse(
                        "thaumacont_energistics:vis_charging"),
                id -> id.m_135827_().equals("thaumacont_energistics")
                        && id.m_135815_().equals("vis_charging_card"),
                RevivalFeatures::charging);
    }

    public static boolean extended() {
        // The extended tiers need 256k as well. With EXTENDED_CELLS on and CELLS_256K off, this
        // returns false.
        return CELLS_256K.get() && EXTENDED_CELLS.get();
    }
    public static boolean wireless() {
        // Also needs the legacy arcane_terminal recipe option.
        return WIRELESS_ARCANE.get() && RecipeConfig.enabled("arcane_terminal");
    }
    public static boolean charging() {
        // Depends on wireless(), so VIS_CHARGING on with arcane_terminal off still gives false.
        return wireless() && VIS_CHARGING.get();
    }

    public static boolean tierEnabled(String id) {
        return switch (id) {
            case "256k" -> CELLS_256K.get();
            case "1024k", "4096k", "16384k", "quantum", "singularity" -> extended();
            // Any tier suffix not listed is always enabled.
            default -> true;
        };
    }

    private RevivalFeatures() {
    }
}
