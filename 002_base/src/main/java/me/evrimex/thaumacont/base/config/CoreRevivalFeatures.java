/*
 * The core module's revival feature switches, under revival_features in the server config. The
 * research-table additions each have a switch, and three more switches put groups of them behind
 * the revival research stages: stage one covers aspect search, auto refill and random research,
 * stage two related search, and stage three auto connect. The other switches cover inventory
 * scanning, listening guidance, repeated infusion and armour toughness.
 */
package me.evrimex.thaumacont.base.config;

import me.evrimex.thaumacont.base.api.config.RevivalConfig;
import me.evrimex.thaumacont.base.api.config.RevivalProfile;

import net.minecraftforge.common.ForgeConfigSpec;

public class CoreRevivalFeatures extends RevivalConfig {
    public final Option basicShortcuts, tableSorting, aspectSearch, autoRefill, randomResearch, relatedSearch, autoConnect;
    public final Option firstResearch, secondResearch, thirdResearch;
    public final Option inventoryScanning, listeningGuidance, repeatInfusion, armorToughness;

    CoreRevivalFeatures(ForgeConfigSpec.Builder builder) {
        // The core module has its own profile, so FOLLOW_CORE never reaches the supplier.
        super(builder, false, () -> RevivalProfile.EVERYTHING);
        basicShortcuts = feature("research_table.basic_shortcuts", "研究台基础快捷操作。", "Basic research table shortcuts.", Defaults.CONVENIENCE);
        tableSorting = feature("research_table.sorting", "研究台要素排序。", "Aspect sorting at the research table.", Defaults.CONVENIENCE);
        aspectSearch = feature("research_table.aspect_search", "研究台要素搜索。", "Aspect search at the research table.", Defaults.BENEFIT);
        autoRefill = feature("research_table.auto_refill", "研究台自动补充墨水与纸。", "Automatic refill of ink and paper at the research table.", Defaults.BENEFIT);
        randomResearch = feature("research_table.random_research", "研究台随机研究。", "Random research at the research table.", Defaults.BENEFIT);
        relatedSearch = feature("research_table.related_search", "研究台相关要素搜索。", "Related aspect search at the research table.", Defaults.BENEFIT);
        autoConnect = feature("research_table.auto_connect", "研究台自动连线。", "Automatic connection of research notes.", Defaults.BENEFIT);
        firstResearch = feature("research_table.first_research", "第一阶段功能需要先完成研究。", "Stage one table features require their research.", Defaults.RESEARCH);
        secondResearch = feature("research_table.second_research", "第二阶段功能需要先完成研究。", "Stage two table features require their research.", Defaults.RESEARCH);
        thirdResearch = feature("research_table.third_research", "第三阶段功能需要先完成研究。", "Stage three table features require their research.", Defaults.RESEARCH);
        inventoryScanning = feature("research.inventory_scanning", "扫描背包中的物品。", "Scanning items in the inventory.", Defaults.CONVENIENCE);
        listeningGuidance = feature("research.listening_guidance", "研究引导提示。", "Research guidance hints.", Defaults.BENEFIT);
        repeatInfusion = feature("infusion.repeat", "重复上一次注魔。", "Repeating the last infusion.", Defaults.CONVENIENCE);
        armorToughness = feature("equipment.armor_toughness", "护甲韧性。", "Armour toughness on magic armour.", Defaults.CHALLENGE);
    }

    /** Whether the research of a stage exists: its gate is on and some feature of the stage is on. */
    public boolean stageEnabled(int stage) {
        return switch (stage) {
            case 1 -> firstResearch.getAsBoolean() && (aspectSearch.getAsBoolean() || autoRefill.getAsBoolean() || randomResearch.getAsBoolean());
            case 2 -> secondResearch.getAsBoolean() && relatedSearch.getAsBoolean();
            case 3 -> thirdResearch.getAsBoolean() && autoConnect.getAsBoolean();
            default -> throw new IllegalArgumentException("Unknown revival research stage " + stage);
        };
    }
}
