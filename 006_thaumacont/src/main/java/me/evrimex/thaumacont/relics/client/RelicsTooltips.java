/*
 * Builds the relic item tooltip lines by appending to a caller-supplied list, choosing what to
 * show from the relic kind and the shift and ctrl flags read at the start of append. With shift
 * set, lore from OriginalRelicLore is preferred, falling back to a description plus config-driven
 * stat lines. With ctrl set, Oblivion Stone filters or per-aspect vis costs are shown. Otherwise
 * hint lines are shown. Every path ends with appendStatus, which reads the stack's tag for live
 * state such as cooldowns, stored experience or a saved destination. All numbers pass through
 * formatNum, so the same value always renders the same way.
 */
package me.evrimex.thaumacont.relics.client;

import java.util.List;
import java.util.Locale;

import me.evrimex.thaumacont.relics.ExperienceMath;
import me.evrimex.thaumacont.relics.OblivionRecipe;
import me.evrimex.thaumacont.relics.Relic;
import me.evrimex.thaumacont.relics.Relics;
import me.evrimex.thaumacont.relics.RelicsConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Static-only holder with a private constructor; all state lives in the two constant arrays, and
 * every method works only on the list it is handed.
 */
public final class RelicsTooltips {

    /**
     * Parallel to ASPECT_COLORS and to the six slots of a relic cost array: index i names and
     * colours the cost stored at base[i], so all three must keep the same order and length of six.
     */
    private static final String[] ASPECT_KEYS = {
            "tooltip.thaumacont_relics.aspect.aer",
            "tooltip.thaumacont_relics.aspect.terra",
            "tooltip.thaumacont_relics.aspect.ignis",
            "tooltip.thaumacont_relics.aspect.aqua",
            "tooltip.thaumacont_relics.aspect.ordo",
            "tooltip.thaumacont_relics.aspect.perditio"
    };

    private static final ChatFormatting[] ASPECT_COLORS = {
            ChatFormatting.YELLOW,
            ChatFormatting.DARK_GREEN,
            ChatFormatting.RED,
            ChatFormatting.DARK_AQUA,
            ChatFormatting.GRAY,
            ChatFormatting.DARK_GRAY
    };

    private RelicsTooltips() {}

    /**
     * Appends to lines in a fixed order: an optional discount line, then exactly one of the shift,
     * ctrl or hint blocks, then status lines. Shift is tested first, so it wins when both flags
     * are set; level may be null and is only used by the shift path.
     */
    public static void append(Relic relic, ItemStack stack, Level level, List<Component> lines) {
        boolean shift = Screen.m_96638_();
        boolean ctrl = Screen.m_96637_();
        boolean hasVis = hasVisTooltip(relic);
        // Added before the mode branch, so this line appears whatever keys are held.
        if (relic == Relic.ARCANUM) {
            lines.add(Component.m_237110_(
                    "tooltip.thaumacont_relics.vis_discount", new Object[]{35}).m_130940_(ChatFormatting.DARK_PURPLE));
        }

        if (shift) {
            // When OriginalRelicLore reports it added nothing, the generic description key built
            // from relic.id and the stat lines are used instead.
            if (!OriginalRelicLore.append(relic, level, lines)) {
                lines.add(Component.m_237115_("tooltip.thaumacont_relics." + relic.id).m_130940_(ChatFormatting.DARK_PURPLE));
                appendShiftDetails(relic, level, lines);
            }
        } else if (ctrl && relic == Relic.OBLIVION_STONE) {
            OblivionRecipe.tooltipFilters(stack, lines);
        } else if (ctrl && hasVis) {
            appendVisCosts(relic, lines);
        } else {
            lines.add(Component.m_237115_("tooltip.thaumacont_relics.hold_shift").m_130940_(ChatFormatting.DARK_PURPLE));
            if (hasVis) {
                lines.add(Component.m_237115_("tooltip.thaumacont_relics.hold_ctrl").m_130940_(ChatFormatting.DARK_PURPLE));
            } else if (relic == Relic.OBLIVION_STONE) {
                lines.add(Component.m_237115_("tooltip.thaumacont_relics.hold_ctrl_oblivion").m_130940_(ChatFormatting.DARK_PURPLE));
            }
        }

        // Runs after every branch, so status lines always sit at the bottom of the tooltip.
        appendStatus(relic, stack, shift, ctrl, lines);
    }

    /**
     * Must list the same relics that appendVisCosts prices; a relic left out here never reaches
     * the ctrl vis view.
     */
    private static boolean hasVisTooltip(Relic relic) {
        return switch (relic) {
            case FATE_TOME,
                    TELEKINESIS_TOME,
                    MISSILE_TOME,
                    CRIMSON_SPELL,
                    ELDRITCH_SPELL,
                    LUNAR_FLARES,
                    TELEPORTATION_TOME,
                    SOUL_TOME,
                    APOTHEOSIS,
                    CHAOS_TOME,
                    THUNDERPEAL,
                    OVERTHROWER,
                    VOID_GRIMOIRE -> true;
            default -> false;
        };
    }

    /**
     * Each case reads config values and adds gold stat lines; relics with no case add nothing.
     * Integer casts truncate, so a configured 7.9 shows as 7.
     */
    private static void appendShiftDetails(Relic relic, Level level, List<Component> lines) {
        switch (relic) {
            case FATE_TOME -> {
                int max = RelicsConfig.integer("fateTomeCooldownMAX");
                // With a non-positive maximum the range line is omitted entirely rather than shown
                // as zero.
                if (max > 0) {
                    lines.add(Component.m_237110_("tooltip.thaumacont_relics.stat.fate_cooldown_range",
                            new Object[]{RelicsConfig.integer("fateTomeCooldownMIN"), max}
                    ).m_130940_(ChatFormatting.GOLD));
                }
            }
            case TELEKINESIS_TOME -> lines.add(Component.m_237110_("tooltip.thaumacont_relics.stat.range_damage",
                    new Object[]{(int) RelicsConfig.value("telekinesisTomeDamageMIN"), (int) RelicsConfig.value("telekinesisTomeDamageMAX")}
            ).m_130940_(ChatFormatting.GOLD));
            case MISSILE_TOME -> lines.add(Component.m_237110_("tooltip.thaumacont_relics.stat.range_damage",
                    new Object[]{(int) RelicsConfig.value("nuclearFuryDamageMIN"), (int) RelicsConfig.value("nuclearFuryDamageMAX")}
            ).m_130940_(ChatFormatting.GOLD));
            case CRIMSON_SPELL -> lines.add(Component.m_237110_("tooltip.thaumacont_relics.stat.range_damage",
                    new Object[]{(int) RelicsConfig.value("crimsonSpellDamageMIN"), (int) RelicsConfig.value("crimsonSpellDamageMAX")}
            ).m_130940_(ChatFormatting.GOLD));
            case ELDRITCH_SPELL -> {
                // Falls back to the client world when no level is given
                Level currentLevel = level != null ? level : Minecraft.m_91087_().f_91073_;
                // If both the given level and the client world are null, outer stays false and the
                // base damage key is used.
                boolean outer = currentLevel != null && Relics.outer(currentLevel);
                double dmg = RelicsConfig.value(outer ? "eldritchSpellDamageEx" : "eldritchSpellDamage");
                lines.add(Component.m_237110_(
                        "tooltip.thaumacont_relics.stat.unblockable_damage", new Object[]{formatNum(dmg)}
                ).m_130940_(ChatFormatting.GOLD));
            }
            case LUNAR_FLARES -> {
                lines.add(Component.m_237110_("tooltip.thaumacont_relics.stat.direct_damage",
                        new Object[]{(int) RelicsConfig.value("damageLunarFlareDirect")}).m_130940_(ChatFormatting.GOLD));
                lines.add(Component.m_237110_("tooltip.thaumacont_relics.stat.impact_damage",
                        new Object[]{(int) RelicsConfig.value("damageLunarFlareImpact")}).m_130940_(ChatFormatting.GOLD));
            }
            case APOTHEOSIS -> {
                lines.add(Component.m_237110_("tooltip.thaumacont_relics.stat.direct_damage",
                        new Object[]{(int) RelicsConfig.value("damageApotheosisDirect")}).m_130940_(ChatFormatting.GOLD));
                lines.add(Component.m_237110_("tooltip.thaumacont_relics.stat.impact_damage",
                        new Object[]{(int) RelicsConfig.value("damageApotheosisImpact")}).m_130940_(ChatFormatting.GOLD));
            }
            // The lower bound is fixed at 1; only the upper bound comes from config.
            case CHAOS_TOME -> lines.add(Component.m_237110_("tooltip.thaumacont_relics.stat.range_damage",
                    new Object[]{1, (int) RelicsConfig.value("chaosTomeDamageCap")}).m_130940_(ChatFormatting.GOLD));
            case THUNDERPEAL -> {
                lines.add(Component.m_237110_("tooltip.thaumacont_relics.stat.direct_damage",
                        new Object[]{(int) RelicsConfig.value("damageThunderpealDirect")}).m_130940_(ChatFormatting.GOLD));
                lines.add(Component.m_237110_("tooltip.thaumacont_relics.stat.bolt_damage",
                        new Object[]{(int) RelicsConfig.value("damageThunderpealBolt")}).m_130940_(ChatFormatting.GOLD));
            }
            case DARK_SUN_RING -> {
                lines.add(Component.m_237110_("tooltip.thaumacont_relics.stat.damage_cap",
                        new Object[]{(int) RelicsConfig.value("darkSunRingDamageCap")}).m_130940_(ChatFormatting.GOLD));
                // The chance is stored as a fraction and shown as a truncated percent, for example
                // 0.333 becomes 33.
                lines.add(Component.m_237110_("tooltip.thaumacont_relics.stat.reflect_chance",
                        new Object[]{(int) (RelicsConfig.value("darkSunRingDeflectChance") * 100.0)}).m_130940_(ChatFormatting.GOLD));
            }
            case MINING_CHARM -> {
                lines.add(Component.m_237110_("tooltip.thaumacont_relics.stat.mining_speed",
                        new Object[]{(int) (RelicsConfig.value("miningCharmBoost") * 100.0)}).m_130940_(ChatFormatting.GOLD));
                lines.add(Component.m_237110_("tooltip.thaumacont_relics.stat.block_reach",
                        new Object[]{formatNum(RelicsConfig.value("miningCharmReach"))}).m_130940_(ChatFormatting.GOLD));
            }
            case ADVANCED_MINING_CHARM -> {
                lines.add(Component.m_237110_("tooltip.thaumacont_relics.stat.mining_speed",
                        new Object[]{(int) (RelicsConfig.value("advancedMiningCharmBoost") * 100.0)}).m_130940_(ChatFormatting.GOLD));
                lines.add(Component.m_237110_("tooltip.thaumacont_relics.stat.block_reach",
                        new Object[]{formatNum(RelicsConfig.value("advancedMiningCharmReach"))}).m_130940_(ChatFormatting.GOLD));
            }
            case ANCIENT_AEGIS -> lines.add(Component.m_237110_("tooltip.thaumacont_relics.stat.damage_reduction",
                    new Object[]{(int) (RelicsConfig.value("ancientAegisDamageReduction") * 100.0)}).m_130940_(ChatFormatting.GOLD));
            // Cost is 25 times the configured multiplier, truncated, so a multiplier of 1.5 shows
            // 37.
            case WEATHER_STONE -> lines.add(Component.m_237110_("tooltip.thaumacont_relics.stat.weather_cost",
                    new Object[]{(int) (25.0 * RelicsConfig.value("weatherStoneVisMult"))}).m_130940_(ChatFormatting.GOLD));
            // The key name is copied and coloured gold inside a light purple line, so the name
            // keeps its own colour.
            case DISCORD_RING -> lines.add(Component.m_237110_(
                    "tooltip.thaumacont_relics.discord_key",
                    new Object[]{RelicsClient.discordKeyName().m_6881_().m_130940_(ChatFormatting.GOLD)}
            ).m_130940_(ChatFormatting.LIGHT_PURPLE));
            default -> {
            }
        }
    }

    /**
     * Picks a unit label and a divisor per relic; costs are stored as whole numbers and divided by
     * 100 for per-tick and per-cast views, or by 10 for per-second views, after scaling by the
     * multiplier.
     */
    private static void appendVisCosts(Relic relic, List<Component> lines) {
        // An empty multiplier name means no config lookup and a neutral factor of 1.0.
        double mult = relic.multiplier.isEmpty() ? 1.0 : RelicsConfig.value(relic.multiplier);
        int[] base = relic.costs();
        switch (relic) {
            case TELEKINESIS_TOME -> {
                lines.add(Component.m_237115_("tooltip.thaumacont_relics.vis_per_tick").m_130940_(ChatFormatting.GOLD));
                // With a multiplier of 1.0, a base cost of 50 shows as 0.5 per tick.
                addCostLines(lines, base, mult / 100.0, false);
                lines.add(Component.m_237115_("tooltip.thaumacont_relics.vis_per_cast").m_130940_(ChatFormatting.GOLD));
                // Separate per-cast cost for the throw
                addCostLines(lines, new int[]{80, 0, 200, 0, 50, 0}, mult / 100.0, false);
            }
            // Here a base cost of 50 with multiplier 1.0 shows as 5 per second, ten times the
            // per-tick reading of the same number.
            case MISSILE_TOME, LUNAR_FLARES, SOUL_TOME, APOTHEOSIS -> {
                lines.add(Component.m_237115_("tooltip.thaumacont_relics.vis_per_second").m_130940_(ChatFormatting.GOLD));
                addCostLines(lines, base, mult / 10.0, false);
            }
            // Same scale as the per-second group, but each amount is shown as a range starting at
            // zero.
            case CHAOS_TOME -> {
                lines.add(Component.m_237115_("tooltip.thaumacont_relics.vis_per_second").m_130940_(ChatFormatting.GOLD));
                addCostLines(lines, base, mult / 10.0, true);
            }
            case OVERTHROWER, VOID_GRIMOIRE -> {
                lines.add(Component.m_237115_("tooltip.thaumacont_relics.vis_per_tick").m_130940_(ChatFormatting.GOLD));
                addCostLines(lines, base, mult / 100.0, false);
            }
            // Every other vis relic from hasVisTooltip lands here as a per-cast cost.
            default -> {
                lines.add(Component.m_237115_("tooltip.thaumacont_relics.vis_per_cast").m_130940_(ChatFormatting.GOLD));
                addCostLines(lines, base, mult / 100.0, false);
            }
        }
    }

    /**
     * Requires base to hold at least six entries, since indices 0 to 5 are read without a length
     * check; one indented line is produced per positive entry, pairing the aspect name and colour
     * with the scaled amount.
     */
    private static void addCostLines(List<Component> lines, int[] base, double scale, boolean randomRange) {
        for (int i = 0; i < 6; i++) {
            // Zero and negative costs are skipped, so an aspect the relic does not use never
            // appears.
            if (base[i] <= 0) continue;
            double v = base[i] * scale;
            // For a base of 30 and a scale of 0.1 the amount reads 3, or 0-3 when randomRange is
            // set.
            MutableComponent amount = randomRange
                    ? Component.m_237113_("0-" + formatNum(v)).m_130940_(ChatFormatting.WHITE)
                    : Component.m_237113_(formatNum(v)).m_130940_(ChatFormatting.WHITE);
            lines.add(Component.m_237113_(" ")
                    .m_7220_(Component.m_237115_(ASPECT_KEYS[i]).m_130940_(ASPECT_COLORS[i]))
                    .m_7220_(Component.m_237113_(" x ").m_130940_(ChatFormatting.RESET))
                    .m_7220_(amount));
        }
    }

    /**
     * Only the Oblivion Stone case consults shift and ctrl; the others always add their line when
     * the data is present.
     */
    private static void appendStatus(Relic relic, ItemStack stack, boolean shift, boolean ctrl, List<Component> lines) {
        switch (relic) {
            case FATE_TOME -> {
                // A stack without a tag counts as no cooldown, and a zero or missing value adds no
                // line.
                int cd = stack.m_41782_() ? stack.m_41783_().m_128451_("fate_cooldown") : 0;
                // The stored value is divided by 20 and shown with one decimal, so 50 becomes 2.5.
                if (cd > 0) lines.add(Component.m_237110_("tooltip.thaumacont_relics.cooldown",
                        new Object[]{String.format(Locale.ROOT, "%.1f", cd / 20.0)}).m_130940_(ChatFormatting.GOLD));
            }
            case PARADOX -> lines.add(Component.m_237110_("tooltip.thaumacont_relics.paradox_damage",
                    new Object[]{(int) RelicsConfig.value("paradoxDamageCap")}).m_130940_(ChatFormatting.GOLD));
            case DORMANT_ARCANUM -> {
                if (stack.m_41782_() && stack.m_41783_().m_128441_("lifetime")) {
                    // The int multiply happens before the floating divide, so a lifetime of 150
                    // gives 300 and then 3.0, shown as 3.
                    double vis = stack.m_41783_().m_128451_("lifetime") * 2 / 100.0;
                    lines.add(Component.m_237110_("tooltip.thaumacont_relics.dormant_vis",
                            new Object[]{formatNum(vis)}).m_130940_(ChatFormatting.GOLD));
                }
            }
            case XP_TOME -> {
                CompoundTag n = stack.m_41784_();
                // Negative stored values are clamped to zero before the level is derived from
                // them.
                long stored = Math.max(0, n.m_128454_("experience"));
                int levels = ExperienceMath.level(stored);
                // The extract flag is only consulted when active is set; an inactive tome shows
                // the off key whatever extract holds.
                MutableComponent mode = n.m_128471_("active")
                        ? Component.m_237115_(n.m_128471_("extract")
                        ? "tooltip.thaumacont_relics.extract"
                        : "tooltip.thaumacont_relics.absorb")
                        : Component.m_237115_("tooltip.thaumacont_relics.off");
                lines.add(Component.m_237110_("tooltip.thaumacont_relics.xp_mode", new Object[]{mode}).m_130940_(ChatFormatting.LIGHT_PURPLE));
                lines.add(Component.m_237110_("tooltip.thaumacont_relics.xp_levels",
                        new Object[]{stored, levels}
                ).m_130940_(ChatFormatting.GOLD));
            }
            case OBLIVION_AMULET -> lines.add(Component.m_237110_("tooltip.thaumacont_relics.stored_damage",
                    new Object[]{formatNum(stack.m_41784_().m_128457_("damage"))}).m_130940_(ChatFormatting.GOLD));
            case OBLIVION_STONE -> {
                // Held back while either flag is set, so the mode line does not stack with the
                // ctrl filter view.
                if (!shift && !ctrl) OblivionRecipe.tooltipMode(stack, lines);
            }
            case DIMENSIONAL_MIRROR -> {
                // No line is added until a destination compound has been saved; the dimension
                // string and integer coordinates are read from it unchanged.
                if (stack.m_41782_() && stack.m_41783_().m_128441_("destination")) {
                    CompoundTag n = stack.m_41783_().m_128469_("destination");
                    lines.add(Component.m_237110_("tooltip.thaumacont_relics.mirror_loc",
                            new Object[]{n.m_128461_("dimension"), n.m_128451_("x"), n.m_128451_("y"), n.m_128451_("z")}
                    ).m_130940_(ChatFormatting.LIGHT_PURPLE));
                }
            }
            default -> {
            }
        }
    }

    // Whole numbers without decimals, otherwise up to two decimals with trailing zeros stripped
    private static String formatNum(double value) {
        // Values within 0.0001 of a whole number print as that integer, so 1.99999 prints 2
        // instead of 2.00.
        if (Math.abs(value - Math.rint(value)) < 0.0001) {
            return Long.toString(Math.round(value));
        }
        // Formats to two decimals, then strips trailing zeros and any leftover point: 2.50 becomes
        // 2.5 and 0.10 becomes 0.1.
        return String.format(Locale.ROOT, "%.2f", value)
                .replaceAll("0+$", "")
                .replaceAll("\\.$", "");
    }
}
