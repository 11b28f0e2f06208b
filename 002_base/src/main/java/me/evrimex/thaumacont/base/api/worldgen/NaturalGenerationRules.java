/*
 * Holds static registries of rule callbacks that generation code consults at fixed points: ore
 * providers, node chance and node result transforms, per-structure soil predicates, tree and
 * node-biome vetoes, and extra tainted-biome tags. Each query walks its registry's entries() in
 * order, but each combines results differently. Transforms feed each result into the next rule.
 * Vetoes and ore providers stop at the first match. Soil uses only the first registration for a
 * structure.
 */
package me.evrimex.thaumacont.base.api.worldgen;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.content.AuraNodeGeneration;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Extension points for natural world generation: ores, aura node chance and
 * results, soils, tree and biome vetoes, and tainted biome tags.
 *
 * <p>Add-ons can plug in their own rules without editing base code; rules are
 * kept per registry and applied in the registry's order.
 */
public final class NaturalGenerationRules {

    /**
     * Inputs a node result rule can read; nodeResult passes this same context to every rule in the
     * chain.
     */
    public record NodeContext(
            AspectCatalog catalog,
            AuraNodeGeneration.BiomeProfile biome,
            AuraNodeGeneration.Environment environment,
            int rarity,
            boolean silverwood,
            boolean eerie,
            boolean small
    ) {
    }

    public record ChanceContext(ServerLevel level, ChunkPos chunk, boolean previouslyGenerated) {
    }

    private record Ores(Predicate<FeaturePlaceContext<NoneFeatureConfiguration>> matches,
                        Consumer<FeaturePlaceContext<NoneFeatureConfiguration>> generate) {
    }

    private static final ExtensionRegistry<Ores> ORES = new ExtensionRegistry<>();
    private static final ExtensionRegistry<BiFunction<ChanceContext, Double, Double>> CHANCE =
            new ExtensionRegistry<>();
    private static final ExtensionRegistry<BiFunction<NodeContext, AuraNodeGeneration.Result,
            AuraNodeGeneration.Result>> NODES = new ExtensionRegistry<>();
    /**
     * Several soil registrations may name the same structure, but soil consults only the first of
     * them that entries() yields.
     */
    private record Soil(String structure, Predicate<net.minecraft.world.level.block.Block> accepts) {
    }
    private static final ExtensionRegistry<Soil> SOILS = new ExtensionRegistry<>();

    /** Registers which blocks a structure accepts as soil. */
    public static void registerSoil(
            String id,
            int priority,
            String structure,
            Predicate<net.minecraft.world.level.block.Block> accepts
    ) {
        SOILS.register(id, priority, new Soil(structure, accepts));
    }

    /** Returns the structure's registered decision, or {@code fallback} for unmanaged structures. */
    public static boolean soil(
            String structure,
            net.minecraft.world.level.block.Block block,
            boolean fallback
    ) {
        // The scan stops at the first entry for this structure, so that predicate alone decides,
        // whether it accepts or rejects; fallback is reached only when no entry names the
        // structure.
        for (var entry : SOILS.entries()) {
            if (entry.value().structure().equals(structure)) {
                return entry.value().accepts().test(block);
            }
        }
        return fallback;
    }

    /**
     * Checks the floor found in the actual generated terrain: the block below the
     * first air within two blocks above {@code pos}, or the block beneath a thin
     * cover block standing on it. Unmanaged structures use {@code fallback}.
     */
    public static boolean surface(
            String structure,
            net.minecraft.world.level.WorldGenLevel level,
            net.minecraft.core.BlockPos pos,
            java.util.function.BooleanSupplier fallback
    ) {
        // Same presence test as soil's scan. Without it, an unmanaged structure would reach the
        // terrain probe, where soil(..., false) always rejects, so fallback would never be
        // consulted.
        if (SOILS.entries().stream().noneMatch(entry -> entry.value().structure().equals(structure))) {
            return fallback.getAsBoolean();
        }
        // Probes offsets 0, 1 and 2 from pos with m_6630_ and stops at the first where m_46859_
        // holds; if none of the three does, the position is rejected.
        int distance = 0;
        while (!level.m_46859_(pos.m_6630_(distance))) {
            if (++distance > 2) return false;
        }
        // The floor is at offset distance - 1: a hit at 0 checks offset -1, a hit at 2 checks
        // offset 1.
        var floor = pos.m_6630_(distance - 1);
        var state = level.m_8055_(floor);
        // Passes when the floor block itself is accepted, or when the floor is one of the three
        // listed blocks and the block at floor.m_7495_() is accepted. Because && binds tighter
        // than ||, the lower-block check applies only to the listed-block case.
        return soil(structure, state.m_60734_(), false)
                || (state.m_60713_(net.minecraft.world.level.block.Blocks.f_50125_)
                || state.m_60713_(net.minecraft.world.level.block.Blocks.f_50034_)
                || state.m_60713_(net.minecraft.world.level.block.Blocks.f_50035_))
                && soil(structure, level.m_8055_(floor.m_7495_()).m_60734_(), false);
    }

    /**
     * Context for placedNode rules, carrying the position and random source alongside the roll
     * that produced the node.
     */
    public record NodePlacement(WorldGenLevel level, BlockPos pos, RandomSource random, NodeContext roll) {
    }

    /**
     * Handed unchanged to every node biome veto; a rule can only deny the change, not alter the
     * replacement.
     */
    public record NodeBiomeChange(
            ServerLevel level,
            BlockPos origin,
            BlockPos target,
            net.minecraft.resources.ResourceKey<net.minecraft.world.level.biome.Biome> replacement
    ) {}

    /** Per-node transformations applied to an already-rolled node at its placement. */
    private static final ExtensionRegistry<BiFunction<NodePlacement, AuraNodeGeneration.Result,
            AuraNodeGeneration.Result>> PLACEMENT = new ExtensionRegistry<>();
    private static final ExtensionRegistry<java.util.function.Predicate<FeaturePlaceContext<?>>> TREE_VETO =
            new ExtensionRegistry<>();
    private static final ExtensionRegistry<java.util.function.Predicate<NodeBiomeChange>> NODE_BIOME_VETO =
            new ExtensionRegistry<>();
    private static final ExtensionRegistry<net.minecraft.tags.TagKey<net.minecraft.world.level.biome.Biome>>
            TAINTED = new ExtensionRegistry<>();

    public static void registerPlacedNode(String id, int priority,
            BiFunction<NodePlacement, AuraNodeGeneration.Result, AuraNodeGeneration.Result> rule) {
        PLACEMENT.register(id, priority, rule);
    }

    public static AuraNodeGeneration.Result placedNode(NodePlacement context,
                                                       AuraNodeGeneration.Result rolled) {
        for (var e : PLACEMENT.entries()) {
            // Each rule receives the previous rule's output, so a later entry can override an
            // earlier one's changes; a null from any rule throws at once and the remaining rules
            // are skipped.
            rolled = java.util.Objects.requireNonNull(e.value().apply(context, rolled));
        }
        return rolled;
    }

    /** Rules return true when a participating package wants this naturally placed tree rejected. */
    public static void registerTreeVeto(String id, int priority,
            java.util.function.Predicate<FeaturePlaceContext<?>> rule) {
        TREE_VETO.register(id, priority, rule);
    }

    public static boolean vetoTree(FeaturePlaceContext<?> context) {
        // One rule returning true is enough to reject the tree, and later rules are not asked; an
        // empty registry never vetoes.
        for (var e : TREE_VETO.entries()) if (e.value().test(context)) return true;
        return false;
    }

    /** Participating packages may deny a node's biome change. */
    public static void registerNodeBiomeVeto(String id, int priority,
            java.util.function.Predicate<NodeBiomeChange> rule) {
        NODE_BIOME_VETO.register(id, priority, rule);
    }

    public static boolean vetoNodeBiome(NodeBiomeChange change) {
        // Same short-circuit as vetoTree: a single denial suffices, and with no rules the change
        // is never vetoed.
        for (var e : NODE_BIOME_VETO.entries()) if (e.value().test(change)) return true;
        return false;
    }

    /** Biomes carrying a registered tag also count as tainted. */
    public static void registerTaintedBiomeTag(String id,
            net.minecraft.tags.TagKey<net.minecraft.world.level.biome.Biome> tag) {
        // Every tag gets priority 0; order cannot change additionallyTainted's answer because any
        // one matching tag counts.
        TAINTED.register(id, 0, tag);
    }

    public static boolean additionallyTainted(net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> biome) {
        for (var e : TAINTED.entries()) if (biome.m_203656_(e.value())) return true;
        return false;
    }

    private NaturalGenerationRules() {
    }

    /** Registers an ore rule; only the first rule whose predicate matches generates. */
    public static void registerOreProvider(
            String id,
            int priority,
            Predicate<FeaturePlaceContext<NoneFeatureConfiguration>> matches,
            Consumer<FeaturePlaceContext<NoneFeatureConfiguration>> generate
    ) {
        ORES.register(id, priority, new Ores(matches, generate));
    }

    /** @return whether a rule generated the ores. */
    public static boolean generateOres(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        // When two providers match the same context, only the earlier one in registry order
        // generates. A false return means no provider matched and nothing was generated.
        for (var entry : ORES.entries()) {
            if (entry.value().matches().test(context)) {
                entry.value().generate().accept(context);
                return true;
            }
        }
        return false;
    }

    /**
     * Registers a node chance rule. Rules are chained in registry order, each
     * receiving the previous value; the final chance must be finite and non-negative.
     */
    public static void registerNodeChance(
            String id,
            int priority,
            BiFunction<ChanceContext, Double, Double> rule
    ) {
        CHANCE.register(id, priority, rule);
    }

    public static double nodeChance(ChanceContext context, double value) {
        for (var entry : CHANCE.entries()) {
            // Example: starting at 0.5, a doubling rule then a minus-0.2 rule gives 0.8, but 0.6
            // in the reverse order. Intermediate values are not checked, and a rule returning null
            // fails on unboxing.
            value = entry.value().apply(context, value);
        }
        if (!Double.isFinite(value) || value < 0.0) {
            throw new IllegalArgumentException("Invalid node chance");
        }
        return value;
    }

    /** Rules must not return null. */
    public static void registerNodeResult(
            String id,
            int priority,
            BiFunction<NodeContext, AuraNodeGeneration.Result,
                    AuraNodeGeneration.Result> rule
    ) {
        NODES.register(id, priority, rule);
    }

    public static AuraNodeGeneration.Result nodeResult(
            NodeContext context,
            AuraNodeGeneration.Result value
    ) {
        for (var entry : NODES.entries()) {
            // Same chaining as placedNode: a null from any rule throws NullPointerException and
            // stops the chain.
            value = java.util.Objects.requireNonNull(entry.value().apply(context, value));
        }
        return value;
    }
}
