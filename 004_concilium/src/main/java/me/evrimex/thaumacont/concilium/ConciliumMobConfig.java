/*
 * Declares one Forge config spec that holds the revival settings and the spawn and balance options
 * for the Concilium creatures, all built in the static initializer. The revival block is defined
 * first on the shared builder. Then the "mobs" and "balance" groups are each opened and closed.
 * The spec is built once, and REVIVAL.bind is called only after that, so its values resolve
 * against the finished spec. Other code reads the public static handles after Forge has loaded the
 * config file.
 */
package me.evrimex.thaumacont.concilium;

import java.util.List;

import me.evrimex.thaumacont.base.api.config.RevivalConfig;
import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

public final class ConciliumMobConfig {
    /**
     * Assigned last in the initializer: anything defined on the builder after build() would not
     * belong to this spec.
     */
    public static final ForgeConfigSpec SPEC;
    public static final RevivalConfig REVIVAL;
    public static final ForgeConfigSpec.IntValue RANGER_WEIGHT;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> RANGER_BIOME_BLACKLIST;
    public static final ForgeConfigSpec.IntValue PALADIN_REPLACEMENT;
    public static final ForgeConfigSpec.IntValue QUICKSILVER_WEIGHT;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> QUICKSILVER_BIOME_BLACKLIST;
    public static final ForgeConfigSpec.IntValue NETHER_EXPLORER_RATE;
    public static final ForgeConfigSpec.IntValue THAUMATURGE_WEIGHT;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> THAUMATURGE_BIOME_BLACKLIST;
    public static final ForgeConfigSpec.IntValue MAD_WEIGHT;
    public static final ForgeConfigSpec.IntValue MAD_REPLACEMENT;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> MAD_BIOME_BLACKLIST;
    public static final ForgeConfigSpec.IntValue RIFT_CHANCE;
    public static final ForgeConfigSpec.IntValue IMP_PACT_TIME;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // RevivalConfig receives the builder before push("mobs"), so whatever it defines sits
        // outside the mobs group. The lambda reads TCConfig.SERVER.revival.profile() each time it
        // is invoked, not once here.
        REVIVAL = new RevivalConfig(b, true, () -> TCConfig.SERVER.revival.profile());
        // Every push must be matched by a pop. Until the pop, keys are nested under "mobs", for
        // example mobs.crimsonRangerSpawnChance.
        b.push("mobs");
        // Spawn weights share the range 0 to 1,000,000, where 0 is the lowest accepted value.
        RANGER_WEIGHT = b.comment("红衣游侠自然生成权重，0禁用；需要神秘染色。",
                "Crimson ranger natural spawn weight; zero disables, requires Thaumic Dyes.")
                .defineInRange("crimsonRangerSpawnChance", 5, 0, 1_000_000);
        // Each list element must be a String for which ResourceLocation.m_135820_ returns
        // non-null. The empty default excludes no biome, and defineListAllowEmpty keeps an empty
        // list valid.
        RANGER_BIOME_BLACKLIST = b.comment("禁止红衣游侠自然生成的群系注册名。", "Biome registry names excluded from crimson ranger spawning.")
                .defineListAllowEmpty("crimsonRangerBiomeBlacklist", List.of(),
                        value -> value instanceof String text && ResourceLocation.m_135820_(text) != null);
        // Stored as a whole percent from 0 to 100, so the default of 20 means roughly one
        // replacement in five spawns.
        PALADIN_REPLACEMENT = b.comment("新生成红衣骑士替换为圣骑士的概率，默认20%；仅腐化魔法联动启用时有效。",
                        "Chance of replacing newly spawned cultist knights with paladins, default 20%; requires Tainted Magic.")
                .defineInRange("crimsonPaladinReplacesCultistWarriorChance", 20, 0, 100);
        QUICKSILVER_WEIGHT = b.comment("水银元素生成权重，默认5，0禁用；重启生效。",
                "Quicksilver elemental spawn weight; default 5, zero disables, restart required.")
                .defineInRange("quicksilverElementalSpawnChance", 5, 0, 1_000_000);
        QUICKSILVER_BIOME_BLACKLIST = b.comment("禁止水银元素自然生成的群系注册名。",
                        "Biome registry names excluded from quicksilver elemental spawning.")
                .defineListAllowEmpty("quicksilverElementalBiomeBlacklist", List.of(),
                        value -> value instanceof String text && ResourceLocation.m_135820_(text) != null);
        // The interval is counted in ticks, up to Integer.MAX_VALUE. The default of 300 ticks is
        // 15 seconds at the usual 20 ticks per second.
        NETHER_EXPLORER_RATE = b.comment("下界探索者生成尝试间隔，默认300 tick；0表示每tick。",
                        "Nether explorer spawn attempt interval, default 300 ticks; zero means every tick.")
                .defineInRange("netherExplorerSpawnRate", 300, 0, Integer.MAX_VALUE);
        THAUMATURGE_WEIGHT = b.comment("魔导师自然生成权重；0 禁用，默认5，重启生效。",
                        "Thaumaturge spawn weight; zero disables, default 5, restart required.")
                .defineInRange("thaumaturgeSpawnChance", 5, 0, 1_000_000);
        THAUMATURGE_BIOME_BLACKLIST = b.comment("禁止魔导师自然生成的群系注册名，默认空列表。",
                        "Biome registry names excluded from thaumaturge spawning; default empty.")
                .defineListAllowEmpty("thaumaturgeBiomeBlacklist", List.of(),
                        value -> value instanceof String text && ResourceLocation.m_135820_(text) != null);
        MAD_WEIGHT = b.comment("疯狂魔导师自然生成权重；0 禁用。默认5。重启生效。",
                        "Mad thaumaturge spawn weight; zero disables. Default 5, restart required.")
                .defineInRange("madThaumaturgeSpawnChance", 5, 0, 1_000_000);
        // The same 0 to 100 percent scale as PALADIN_REPLACEMENT applies here.
        MAD_REPLACEMENT = b.comment(
                "新生成巨脑僵尸替换为疯狂魔导师的百分比；不会重新转换存档实体。默认20。",
                "Percentage of freshly spawned brainy zombies replaced; saved entities are never converted again. Default 20.")
                .defineInRange("madThaumaturgeReplacesBrainyZombieChance", 20, 0, 100);
        MAD_BIOME_BLACKLIST = b.comment(
                "禁止疯狂魔导师自然生成的群系注册名。默认空列表。重启生效。",
                "Biome registry names excluded from natural mad thaumaturge spawning. Default empty, restart required.")
                .defineListAllowEmpty("madThaumaturgeBiomeBlacklist", List.of(),
                        value -> value instanceof String text && ResourceLocation.m_135820_(text) != null);
        b.pop();

        // Second group: the keys below are stored under "balance", for example
        // balance.chanceOfRiftOpening.
        b.push("balance");
        RIFT_CHANCE = b.comment("破坏节点生成裂隙的概率，默认100%。0会阻断原版生存进度。",
                        "Rift chance when breaking a node, default 100 percent. Zero blocks original survival progression.")
                .defineInRange("chanceOfRiftOpening", 100, 0, 100);
        // The default of 72,000 ticks is 3,600 seconds, or one hour at 20 ticks per second.
        IMP_PACT_TIME = b.comment("与巫术火焰小鬼交易后，恶魔不攻击玩家的持续刻数，默认72000。",
                        "Amount of ticks since last deal with Witchery's Flame Imp during which Chorts will not attack the player, default 72000.")
                .defineInRange("impPactTime", 72_000, 0, Integer.MAX_VALUE);
        b.pop();
        // Built only after both groups are popped, so the group nesting is closed before the spec
        // is frozen.
        SPEC = b.build();
        // Binding needs the built SPEC, which is why it comes after build() and not inside the
        // RevivalConfig constructor call.
        REVIVAL.bind(SPEC);
    }

    /**
     * The class only holds static handles and is never instantiated.
     */
    private ConciliumMobConfig() {
    }
}
