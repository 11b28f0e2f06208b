/*
 * Weights of aspects, kept by tag: which aspects an aura core gathers (PRIMALS: the six primals)
 * and how much of each it has gathered. The dominant aspect decides the core it turns into.
 */
package me.evrimex.thaumacont.gadomancy.aura;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;

public final class AuraComposition {
    public static final AuraComposition PRIMALS = new AuraComposition()
            .add("aer", 1).add("ignis", 1).add("aqua", 1).add("terra", 1).add("ordo", 1).add("perditio", 1);

    private final Map<String, Integer> weights = new LinkedHashMap<>();

    public AuraComposition add(String aspect, int weight) {
        weights.merge(aspect, weight, Integer::sum);
        return this;
    }
    public Set<String> aspects() { return weights.keySet(); }
    public int weight(String aspect) { return weights.getOrDefault(aspect, 0); }
    public long total() { return weights.values().stream().mapToLong(Integer::longValue).sum(); }

    /** The aspect of the greatest weight, null when nothing weighs anything. */
    public String dominant() {
        String best = null;
        for (var entry : weights.entrySet()) if (entry.getValue() > 0 && (best == null || entry.getValue() > weights.get(best))) best = entry.getKey();
        return best;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        weights.forEach(tag::m_128405_);
        return tag;
    }
    public static AuraComposition load(CompoundTag tag) {
        AuraComposition composition = new AuraComposition();
        for (String key : tag.m_128431_()) composition.add(key, tag.m_128451_(key));
        return composition;
    }
}
