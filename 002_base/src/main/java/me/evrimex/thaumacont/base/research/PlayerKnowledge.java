/*
 * One player's research knowledge: the aspects they know with the points in each pool, completed
 * research markers, paid guidance, the identities scanned per ScanKind, warp per WarpKind, the warp
 * event counter and the research-table preferences. Pools stay between 0 and Short.MAX_VALUE.
 * Instances are plain mutable values; KnowledgeSavedData hands out copies and changes the stored
 * one only inside update.
 */
package me.evrimex.thaumacont.base.research;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class PlayerKnowledge {
    /** What a scanned identity names: an item or block, or a living entity. */
    public enum ScanKind { OBJECT, ENTITY }

    /** Permanent warp never leaves, sticky warp can be washed off, temporary warp wears off. */
    public enum WarpKind { PERMANENT, STICKY, TEMPORARY }

    /** How a scan was made. */
    public enum ScanMode { THAUMOMETER }

    private final AspectCatalog catalog;
    private final Map<Aspect, Integer> pools = new LinkedHashMap<>();
    private final Map<Aspect, CompoundTag> aspectFields = new LinkedHashMap<>();
    private final List<CompoundTag> unavailable = new ArrayList<>();
    private final Set<String> research = new LinkedHashSet<>();
    private final Map<String, String> guidance = new LinkedHashMap<>();
    private final Map<ScanKind, Set<String>> scans = new EnumMap<>(ScanKind.class);
    private final Map<WarpKind, Integer> warp = new EnumMap<>(WarpKind.class);
    private int warpCounter;
    private ResearchPreferences preferences = ResearchPreferences.DEFAULT;

    public PlayerKnowledge(AspectCatalog catalog) {
        this.catalog = catalog;
        for (ScanKind kind : ScanKind.values()) scans.put(kind, new LinkedHashSet<>());
    }

    public AspectCatalog catalog() { return catalog; }

    /** A deep copy; changes to either side never reach the other. */
    public PlayerKnowledge copy() {
        PlayerKnowledge copy = new PlayerKnowledge(catalog);
        copy.pools.putAll(pools);
        aspectFields.forEach((aspect, tag) -> copy.aspectFields.put(aspect, tag.m_6426_()));
        unavailable.forEach(tag -> copy.unavailable.add(tag.m_6426_()));
        copy.research.addAll(research);
        copy.guidance.putAll(guidance);
        scans.forEach((kind, keys) -> copy.scans.get(kind).addAll(keys));
        copy.warp.putAll(warp);
        copy.warpCounter = warpCounter;
        copy.preferences = preferences;
        return copy;
    }

    /** Makes this knowledge equal to the other; used to apply a change worked out on a copy. */
    public void copyFrom(PlayerKnowledge other) {
        PlayerKnowledge copy = other.copy();
        pools.clear(); pools.putAll(copy.pools);
        aspectFields.clear(); aspectFields.putAll(copy.aspectFields);
        unavailable.clear(); unavailable.addAll(copy.unavailable);
        research.clear(); research.addAll(copy.research);
        guidance.clear(); guidance.putAll(copy.guidance);
        scans.forEach((kind, keys) -> { keys.clear(); keys.addAll(copy.scans.get(kind)); });
        warp.clear(); warp.putAll(copy.warp);
        warpCounter = copy.warpCounter;
        preferences = copy.preferences;
    }

    /** A copy that knows only the aspects the filter lets through. */
    public PlayerKnowledge aspectView(Predicate<Aspect> visible) {
        PlayerKnowledge view = copy();
        view.pools.keySet().removeIf(visible.negate());
        view.aspectFields.keySet().removeIf(visible.negate());
        return view;
    }

    // ---- aspects ----
    public boolean knows(Aspect aspect) { return pools.containsKey(aspect); }

    /** Known aspects with their pools, in the order they were learned. */
    public Map<Aspect, Integer> knownAspects() { return Collections.unmodifiableMap(pools); }

    /** The points in the aspect's pool; 0 when it is unknown. */
    public int poolAmount(Aspect aspect) { return pools.getOrDefault(aspect, 0); }

    /** The pool as the stored short value. */
    public short pool(Aspect aspect) { return (short) poolAmount(aspect); }

    /** Makes the aspect known with the given pool, clamped to 0..Short.MAX_VALUE. */
    public void setPool(Aspect aspect, int amount) {
        pools.put(aspect, Math.max(0, Math.min(Short.MAX_VALUE, amount)));
    }

    /** Adds to the pool (a negative change spends); the aspect becomes known. */
    public void changePool(Aspect aspect, int change) { setPool(aspect, poolAmount(aspect) + change); }

    /** The saved fields of an aspect entry besides key and amount, as a fresh compound. */
    public CompoundTag copyAspectFields(Aspect aspect) {
        CompoundTag tag = aspectFields.get(aspect);
        return tag == null ? new CompoundTag() : tag.m_6426_();
    }

    /** Keeps the fields of a saved aspect entry other than key and amount for the next save. */
    public void readAspectFields(Aspect aspect, CompoundTag tag) {
        CompoundTag fields = tag.m_6426_();
        fields.m_128473_("key");
        fields.m_128473_("amount");
        if (fields.m_128456_()) aspectFields.remove(aspect);
        else aspectFields.put(aspect, fields);
    }

    /** Keeps a saved entry of an aspect the catalog does not hold, so it is written back unchanged. */
    public void retainUnavailableAspect(CompoundTag tag) { unavailable.add(tag.m_6426_()); }

    public void appendUnavailableAspects(ListTag list) { unavailable.forEach(tag -> list.add(tag.m_6426_())); }

    // ---- research and guidance ----
    /** Completed research keys and other markers, in the order they were gained. */
    public Set<String> researchMarkers() { return Collections.unmodifiableSet(research); }

    /** Records a marker; false when it was already there. */
    public boolean rememberResearch(String key) { return research.add(key); }

    /** Paid guidance: research reference to the condition chosen for it. */
    public Map<String, String> guidance() { return Collections.unmodifiableMap(guidance); }

    public void rememberGuidance(String reference, String condition) { guidance.put(reference, condition); }

    // ---- scans ----
    public boolean scanned(ScanKind kind, String key) { return scans.get(kind).contains(key); }

    public Set<String> scannedKeys(ScanKind kind) { return Collections.unmodifiableSet(scans.get(kind)); }

    /** Records a scanned identity; false when it was scanned before. */
    public boolean rememberScan(ScanKind kind, String key) { return scans.get(kind).add(key); }

    // ---- warp ----
    public int warp(WarpKind kind) { return warp.getOrDefault(kind, 0); }

    public void setWarp(WarpKind kind, int amount) { warp.put(kind, Math.max(0, amount)); }

    /** Adds warp of one kind; the result never drops below 0. */
    public void changeWarp(WarpKind kind, int change) { setWarp(kind, (int) Math.min(Integer.MAX_VALUE, (long) warp(kind) + change)); }

    public int totalWarp() {
        long total = 0;
        for (WarpKind kind : WarpKind.values()) total += warp(kind);
        return (int) Math.min(Integer.MAX_VALUE, total);
    }

    /** Counts up with warp gains and down when a warp event fires. */
    public int warpCounter() { return warpCounter; }

    public void setWarpCounter(int counter) { warpCounter = counter; }

    // ---- table preferences ----
    public ResearchPreferences researchPreferences() { return preferences; }

    public void researchPreferences(ResearchPreferences preferences) { this.preferences = preferences; }
}
