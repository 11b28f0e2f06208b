/*
 * Config builder for the tool materials that writes bilingual comments. Each incoming comment gets
 * a Chinese version, built by text substitution, placed before the English one. Every defined
 * value also gets a Default/Allowed line plus two fixed notes, added just before the entry is
 * defined.
 */
package me.evrimex.thaumacont.omniverse.compat;

import java.util.function.Predicate;

import net.minecraftforge.common.ForgeConfigSpec;

final class MaterialConfigBuilder extends ForgeConfigSpec.Builder {
    @Override public ForgeConfigSpec.Builder comment(String comment) {
        var zh = comment;
        // Replacements run in table order on the whole string, so longer words must come first:
        // paxels and pickaxes are listed before axes, otherwise axes would be substituted inside
        // them.
        for (var entry : new String[][]{
            {"Material Settings for ", "材料设置："},
            {"Base attack damage of ", "基础攻击伤害："},
            {"Maximum durability of ", "最大耐久度："},
            {"Attack damage modifier of ", "攻击伤害修正："},
            {"Attack speed of ", "攻击速度："},
            {"Efficiency of ", "挖掘效率："},
            {"Natural enchantability factor of ", "附魔能力系数："},
            {"Base armor toughness value of ", "基础护甲韧性："},
            {"Base armor knockback resistance value of ", "基础护甲击退抗性："},
            {"Protection value of ", "护甲值："},
            {"thaumium", "神秘锭"}, {"void", "虚空金属"}, {"shields", "盾牌"},
            {"swords", "剑"}, {"shovels", "铲"}, {"pickaxes", "镐"},
            {"paxels", "多用工具"}, {"axes", "斧"}, {"hoes", "锄"},
            {"boots", "靴子"}, {"leggings", "护腿"}, {"chestplates", "胸甲"},
            {"helmets", "头盔"}, {"items", "物品"}, {"tools", "工具"},
            {"armor", "护甲"}
        }) zh = zh.replace(entry[0], entry[1]);
        // The Chinese line is added only when at least one replacement matched, so a comment with
        // no known phrase is written once, in English.
        if (!zh.equals(comment)) super.comment(zh);
        return super.comment(comment);
    }

    private void metadata(Object default_, String range) {
        super.comment("初始值 / Default: " + default_ + "; 取值 / Allowed: " + range,
            "数值独立于模式；对应功能需启用神秘万象通用机械工具组。修改后重启世界或服务器。",
            "Values are profile-independent; their gameplay requires the Omniverse Mekanism tools group. Restart the world/server after editing.");
    }

    @Override public ForgeConfigSpec.IntValue defineInRange(String path, int default_, int min, int max) {
        // E.g. defineInRange(path, 5, 1, 10) first records "Default: 5; Allowed: 1..10" and then
        // defines the entry.
        metadata(default_, min + ".." + max); return super.defineInRange(path, default_, min, max);
    }

    @Override public ForgeConfigSpec.DoubleValue defineInRange(String path, double default_, double min, double max) {
        metadata(default_, min + ".." + max); return super.defineInRange(path, default_, min, max);
    }

    @Override public <T> ForgeConfigSpec.ConfigValue<T> define(String path, T default_) {
        metadata(default_, "与初始值相同类型 / same type as default"); return super.define(path, default_);
    }

    @Override public <T> ForgeConfigSpec.ConfigValue<T> define(String path, T default_, Predicate<Object> validator) {
        metadata(default_, "Mekanism 合法伤害范围 / Mekanism valid damage range"); return super.define(path, default_, validator);
    }
}
