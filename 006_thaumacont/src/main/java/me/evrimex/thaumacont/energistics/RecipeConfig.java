/*
 * Holds the legacy crafting switches and answers recipe and item availability questions. A static
 * block defines one boolean per legacy id, default true, under "crafting". enabled() first sends
 * revival features to RevivalFeatures and looks up legacy options for everything else. The Enabled
 * condition and its serializer let recipe JSON call enabled() by name.
 */
package me.evrimex.thaumacont.energistics;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

/**
 * 仓库扩展原有合成配方开关。高档存储与无线功能的可用性由 RevivalFeatures 决定。
 */
public final class RecipeConfig {

    /**
     * Map from id to config value. LinkedHashMap keeps the order in which the ids were defined.
     */
    private static final Map<String, ForgeConfigSpec.BooleanValue> OPTIONS = new LinkedHashMap<>();

    static {
        var b = new ForgeConfigSpec.Builder();
        // Because of push("crafting"), each option's path is crafting.<id>, the form
        // LegacyServerConfig moves keys in.
        b.push("crafting");
        for (String id : new String[]{"arcane_assembler", "arcane_terminal",
                "essentia_cells", "essentia_provider", "vibration_chamber", "golem_backpack",
                "infusion_provider", "vis_interface", "gearbox", "quartz_duplication",
                "wrench_focus", "thaumacontinuum_facades"}) {
            OPTIONS.put(id, b
                    .comment("原有合成选项：" + description(id)
                                    + "。布尔值，默认 true；不随新增功能模式变化。修改后重启世界。",
                            "Legacy crafting option: " + id
                                    + ". Boolean, default true; unaffected by revival profiles. Restart the world after editing.")
                    .worldRestart()
                    .define(id, true));
        }
        b.pop();
        SPEC = b.build();
    }

    /**
     * thaumacontinuum_facades has no case of its own and gets the default text. Any id not listed
     * would get it too.
     */
    private static String description(String id) {
        return switch (id) {
            case "arcane_assembler" -> "奥术装配室与知识刻印设备";
            case "arcane_terminal" -> "奥术终端";
            case "essentia_cells" -> "源质元件与组件";
            case "essentia_provider" -> "源质供应器";
            case "vibration_chamber" -> "源质共振室";
            case "golem_backpack" -> "傀儡无线背包";
            case "infusion_provider" -> "注魔供应器";
            case "vis_interface" -> "魔力中继接口";
            case "gearbox" -> "铁与神秘齿轮箱";
            case "quartz_duplication" -> "石英增殖";
            case "wrench_focus" -> "扳手核心";
            default -> "神秘方块立面";
        };
    }

    public static final ForgeConfigSpec SPEC;
    public static final ResourceLocation CONDITION =
            ResourceLocation.fromNamespaceAndPath("thaumacont_energistics", "feature_enabled");
    public static final IConditionSerializer<Enabled> SERIALIZER =
            new IConditionSerializer<>() {
                @Override public ResourceLocation getID() { return CONDITION; }
                @Override public void write(JsonObject json, Enabled value) {
                    json.addProperty("feature", value.feature());
                }
                @Override public Enabled read(JsonObject json) {
                    return new Enabled(GsonHelper.m_13906_(json, "feature"));
                }
            };

    /**
     * Maps the old name thaumcraft_facades to thaumacontinuum_facades first. An unknown name
     * returns false. Before SPEC is loaded, the define default is used. For example,
     * enabled("thaumcraft_facades") at that point gives true.
     */
    public static boolean enabled(String feature) {
        if (feature.equals("thaumcraft_facades")) {
            feature = "thaumacontinuum_facades";
        }
        return switch (feature) {
            case "cells_256k" -> RevivalFeatures.CELLS_256K.get();
            case "extended_cells" -> RevivalFeatures.extended();
            case "wireless_arcane_terminal" -> RevivalFeatures.wireless();
            case "vis_charging_card" -> RevivalFeatures.charging();
            // RevivalFeatures.wireless() calls back in here with "arcane_terminal". That always
            // lands in this branch, so the two classes never loop.
            default -> {
                var option = OPTIONS.get(feature);
                yield option != null && (SPEC.isLoaded() ? option.get() : option.getDefault());
            }
        };
    }

    /** 按物品 id 判断该物品是否启用；源质瓶始终关闭。 */
    public static boolean itemEnabled(String id) {
        if (id.equals("essentia_ampoule")) return false;
        if (id.equals("wireless_arcane_terminal")) return RevivalFeatures.wireless();
        if (id.equals("vis_charging_card")) return RevivalFeatures.charging();
        // For example, "essentia_cell_1024k" turns into tierEnabled("1024k"), and that gives
        // extended(). Ids that match none of these checks are enabled.
        for (String prefix : new String[]{"essentia_cell_", "storage_component_"}) {
            if (id.startsWith(prefix)) return RevivalFeatures.tierEnabled(id.substring(prefix.length()));
        }
        return true;
    }

    /**
     * Recipe condition whose JSON "feature" string is read and written by SERIALIZER. When tested,
     * it calls enabled() with that string.
     */
    public record Enabled(String feature) implements ICondition {
        @Override public ResourceLocation getID() { return CONDITION; }
        @Override public boolean test(IContext context) { return enabled(feature); }
    }
}
