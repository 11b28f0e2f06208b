/*
 * What the node modifier's operations cost: whole vis of every primal, paid from the wand in the
 * modifier's slot, one common-config value an operation. Each Operation also says how it reshapes
 * the node above the modifier.
 */
package me.evrimex.thaumacont.advanced;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public final class NodeOperationCosts {
    /** BRIGHTEN raises the node's modifier one grade, CALM makes it a normal node, ENLARGE adds a tenth (at least 1) to each aspect's capacity. */
    public enum Operation { BRIGHTEN, CALM, ENLARGE }

    private static final Map<Operation, ForgeConfigSpec.IntValue> COSTS = new EnumMap<>(Operation.class);
    private static final ForgeConfigSpec SPEC;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder().push("node_operations");
        int[] defaults = {50, 100, 25};
        for (Operation operation : Operation.values())
            COSTS.put(operation, builder.defineInRange(operation.name().toLowerCase(Locale.ROOT), defaults[operation.ordinal()], 0, 10_000));
        SPEC = builder.pop().build();
    }

    private NodeOperationCosts() {}

    public static void register() { ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC, "thaumacont_advanced-node-costs.toml"); }

    /** Whole vis of each primal that the operation costs. */
    public static Map<Aspect, Integer> cost(Operation operation) {
        Map<Aspect, Integer> cost = new LinkedHashMap<>();
        for (Aspect primal : TCAspects.catalog().primals()) cost.put(primal, COSTS.get(operation).get());
        return cost;
    }
}
