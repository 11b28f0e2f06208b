/*
 * Builds the server config section for Nethermind runes and overlays its values onto rune
 * definitions. define registers a global ignore switch and a basic-lava percentage. For every
 * non-speed built-in rune plus the basic rune, it adds a subsection for duration, cost, bait cost,
 * bait uses and instability, and stores the handles in SETTINGS by rune key. apply and
 * basicLavaChance read those handles, so define must run first; otherwise IGNORE_CUSTOM is still
 * null and they throw a NullPointerException.
 */
package me.evrimex.thaumacont.automagy;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.evrimex.thaumacont.automagy.logic.EssentiaCostSetting;
import me.evrimex.thaumacont.automagy.logic.NetherRuneCatalog;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraftforge.common.ForgeConfigSpec;

public final class NetherConfig {
    private record Settings(
            ForgeConfigSpec.IntValue duration,
            ForgeConfigSpec.ConfigValue<List<? extends String>> cost,
            ForgeConfigSpec.ConfigValue<List<? extends String>> bait,
            ForgeConfigSpec.IntValue uses,
            ForgeConfigSpec.IntValue instability
    ) {
    }

    /**
     * Config handles per rune key. Only define fills this map, and it keeps the order in which the
     * subsections were defined.
     */
    private static final Map<String, Settings> SETTINGS = new LinkedHashMap<>();
    /**
     * Aspect keys already logged as unknown, so each one is warned about only once however often
     * apply runs.
     */
    private static final Set<String> WARNED = new HashSet<>();
    public static ForgeConfigSpec.IntValue BASIC_LAVA_CHANCE;
    public static ForgeConfigSpec.BooleanValue IGNORE_CUSTOM;

    private NetherConfig() {
    }

    public static void define(ForgeConfigSpec.Builder builder) {
        builder.push("nethermind");
        IGNORE_CUSTOM = builder.comment(
                "忽略下方下界思维自定义参数，使用当前默认值；新世界初始 true，已有现代配置迁移为 false；可选 true/false，重启世界。",
                "Ignore the custom Nethermind settings below and use current defaults; " +
                        "new worlds default true, existing port configs migrate to false. true/false; restart the world.")
                .define("ignoreSection", true);
        BASIC_LAVA_CHANCE = builder.comment(
                "基础符文产出岩浆的概率（百分比）；初始 15，范围 0..100；仅 ignoreSection=false 时生效；重启世界。",
                "Basic rune lava chance in percent; default 15, range 0..100; requires ignoreSection=false; restart the world.")
                .defineInRange("basicLavaPercent", 15, 0, 100);
        var definitions = new ArrayList<>(NetherRuneCatalog.BUILTINS.values());
        definitions.add(NetherRuneCatalog.basic(false));
        for (var rune : definitions) {
            // Speed runes get no subsection and no SETTINGS entry, so apply returns them
            // unchanged.
            if (rune.speed()) {
                continue;
            }
            // Each rune's options live under nethermind.<key>. This push must be matched by the
            // pop at the end of the loop, or later runes would nest inside it.
            builder.push(rune.key());
            var duration = builder.comment(
                    "本符文周期 tick 数；初始 " + rune.duration() + "，范围 1..1000000；仅 ignoreSection=false 时生效；重启世界。",
                    "Cycle ticks for this rune; default " + rune.duration()
                            + ", range 1..1000000; requires ignoreSection=false; restart the world.")
                    .defineInRange("durationTicks", rune.duration(), 1, 1_000_000);
            var cost = cost(builder, "cost", rune.cost());
            var bait = cost(builder, "baitCost", rune.baitCost());
            // A baitUses of 0 or less is shown and defaulted as 1 to fit the 1..65535 range; for
            // example, baitUses 0 gives a default of 1.
            var uses = builder.comment(
                    "每份诱饵的使用次数；初始 " + Math.max(1, rune.baitUses()) +
                            "，范围 1..65535；仅 ignoreSection=false 时生效；重启世界。",
                    "Uses per bait payment; default " + Math.max(1, rune.baitUses())
                            + ", range 1..65535; requires ignoreSection=false; restart the world.")
                    .defineInRange("baitUses", Math.max(1, rune.baitUses()), 1, 65535);
            var instability = builder.comment(
                    "本符文额外不稳定度；初始 " + rune.instability() + "，范围 0..1000；仅 ignoreSection=false 时生效；重启世界。",
                    "Extra instability for this rune; default " + rune.instability()
                            + ", range 0..1000; requires ignoreSection=false; restart the world.")
                    .defineInRange("extraInstability", rune.instability(), 0, 1000);
            SETTINGS.put(rune.key(), new Settings(duration, cost, bait, uses, instability));
            builder.pop();
        }
        builder.pop();
    }

    /**
     * The default list is the map's entries sorted by key and written as key=value, so {b=2, a=1}
     * becomes [a=1, b=2]. Each entry must be a string that EssentiaCostSetting.entry accepts, and
     * an empty list is allowed. Whether the aspect exists is checked later, in resolve.
     */
    private static ForgeConfigSpec.ConfigValue<List<? extends String>> cost(
            ForgeConfigSpec.Builder b, String name, Map<String, Integer> defaults
    ) {
        return b.comment(
                "要素标识=数量；初始 " + defaults + "。重复项取最后一个，0 删除费用，空列表免费；" +
                        "未知要素回退默认值。仅 ignoreSection=false 时生效；重启世界。",
                "Aspect tag=amount; default " + defaults + ". Last duplicate wins; zero removes a cost; " +
                        "an empty list is free. Unknown aspects fall back to defaults. " +
                        "Requires ignoreSection=false; restart the world.")
                .defineListAllowEmpty(name,
                        defaults.entrySet().stream().sorted(Map.Entry.comparingByKey())
                                .map(e -> e.getKey() + "=" + e.getValue()).toList(),
                        o -> o instanceof String s && EssentiaCostSetting.entry(s).isPresent());
    }

    // A single unknown aspect discards the whole configured list in favour of the defaults.
    private static Map<String, Integer> resolve(List<? extends String> values,
                                                Map<String, Integer> fallback) {
        var result = EssentiaCostSetting.parse(values);
        for (var key : result.keySet()) {
            if (TCAspects.catalog().find(key).isEmpty()) {
                if (WARNED.add(key)) {
                    LogUtils.getLogger().warn(
                            "Automagy: unknown essentia aspect {}; using default recipe costs", key);
                }
                return fallback;
            }
        }
        return result;
    }

    /**
     * Returns a copy of the rune whose duration, cost maps, bait uses and instability come from
     * config, keeping the other fields. A null rune gives null. The rune itself comes back when
     * custom settings are ignored or its key has no subsection.
     */
    public static NetherRuneCatalog.Definition apply(NetherRuneCatalog.Definition rune) {
        if (rune == null) {
            return null;
        }
        if (IGNORE_CUSTOM.get()) {
            return rune;
        }
        var s = SETTINGS.get(rune.key());
        if (s == null) {
            return rune;
        }
        // The cost fallbacks are the passed rune's own maps, so a list naming an unknown aspect
        // leaves that cost as it arrived.
        return new NetherRuneCatalog.Definition(
                rune.key(), rune.creature(), rune.speed(), rune.output(), s.duration.get(),
                resolve(s.cost.get(), rune.cost()), resolve(s.bait.get(), rune.baitCost()),
                s.uses.get(), s.instability.get(), rune.lureDistance());
    }

    public static int basicLavaChance() {
        // 15 matches the default in define, so ignoring the section and leaving the value
        // untouched give the same chance.
        return IGNORE_CUSTOM.get() ? 15 : BASIC_LAVA_CHANCE.get();
    }
}
