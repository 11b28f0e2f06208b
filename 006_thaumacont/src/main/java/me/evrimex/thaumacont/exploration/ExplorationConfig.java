/*
 * Common settings of the exploration add-on: how long a soul brazier burns on one level of
 * experience, how long the think tank reads a book, what a replicated block costs, how far the
 * crucible of souls reaches, and how often the tentacle ring calls a minion. register installs
 * the loaded values where the machines and events read them.
 */
package me.evrimex.thaumacont.exploration;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ExplorationConfig {
    public static final ForgeConfigSpec SPEC;
    private static final ForgeConfigSpec.IntValue BRAZIER_FUEL;
    private static final ForgeConfigSpec.IntValue THINK_TICKS;
    private static final ForgeConfigSpec.IntValue REPLICATOR_COST;
    private static final ForgeConfigSpec.IntValue CRUCIBLE_RANGE;
    private static final ForgeConfigSpec.IntValue MINION_COOLDOWN;

    /** Ticks a soul brazier burns on one level of experience. */
    static int brazierFuel;
    /** Ticks the think tank reads one book. */
    static int thinkTicks;
    /** Centivis of each primal one replicated block costs. */
    static int replicatorCost;
    /** Blocks around a crucible of souls from which the dying give it their souls. */
    static int crucibleRange;
    /** Ticks between two minions of one tentacle ring. */
    static int minionCooldown;

    static {
        var builder = new ForgeConfigSpec.Builder();
        BRAZIER_FUEL = builder.comment("Ticks a soul brazier keeps its chunk loaded per level of experience fed to it.")
                .defineInRange("soulBrazierFuel", 6000, 20, 1_000_000);
        THINK_TICKS = builder.comment("Ticks the think tank spends on one book.").defineInRange("thinkTankTicks", 100, 1, 100_000);
        REPLICATOR_COST = builder.comment("Centivis of each primal aspect a replicated block costs.").defineInRange("replicatorCost", 100, 0, 100_000);
        CRUCIBLE_RANGE = builder.comment("Reach of the crucible of souls in blocks.").defineInRange("crucibleRange", 8, 1, 64);
        MINION_COOLDOWN = builder.comment("Ticks between two taintacle minions of the tentacle ring.").defineInRange("minionCooldown", 200, 1, 100_000);
        SPEC = builder.build();
        register();
    }

    private ExplorationConfig() {
    }

    private static int value(ForgeConfigSpec.IntValue value) {
        return SPEC != null && SPEC.isLoaded() ? value.get() : value.getDefault();
    }

    public static void register() {
        brazierFuel = value(BRAZIER_FUEL);
        thinkTicks = value(THINK_TICKS);
        replicatorCost = value(REPLICATOR_COST);
        crucibleRange = value(CRUCIBLE_RANGE);
        minionCooldown = value(MINION_COOLDOWN);
    }
}
