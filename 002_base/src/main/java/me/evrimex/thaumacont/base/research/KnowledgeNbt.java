/*
 * Converts PlayerKnowledge to and from an NBT compound holding aspect pools, research markers,
 * guidance, scanned keys per ScanKind, warp per WarpKind, the warp counter and packed research
 * preferences. The save form also keeps extra per-aspect fields and aspects the catalog cannot
 * resolve; the synced form carries only key and amount. Reading tolerates malformed data: it skips
 * bad entries, falls back to empty lists or zero, and records one text problem per fault in
 * ReadResult.
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.migration.SavedGuidance;
import me.evrimex.thaumacont.base.migration.SeriesNamespaces;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class KnowledgeNbt {
    public record ReadResult(PlayerKnowledge knowledge, List<String> problems) {
        /**
         * The problem list is copied, so later changes to the caller's list do not reach the
         * result.
         */
        public ReadResult { problems = List.copyOf(problems); }
    }

    private KnowledgeNbt() {
    }

    public static CompoundTag write(PlayerKnowledge knowledge) {
        return write(knowledge, true);
    }

    public static CompoundTag writeSynced(PlayerKnowledge knowledge) {
        return write(knowledge, false);
    }

    private static CompoundTag write(PlayerKnowledge knowledge, boolean forSave) {
        CompoundTag root = new CompoundTag();
        ListTag aspects = new ListTag();
        knowledge.knownAspects().forEach((aspect, amount) -> {
            // In save form each aspect tag starts from copyAspectFields, so extra fields survive,
            // and then key and amount are written over it; the synced form starts empty.
            CompoundTag tag = forSave ? knowledge.copyAspectFields(aspect) : new CompoundTag();
            tag.m_128359_("key", aspect.tag());
            tag.m_128405_("amount", amount);
            aspects.add(tag);
        });
        // Entries kept by retainUnavailableAspect during read are appended only in save form, so
        // they persist on disk but are never synced.
        if (forSave) knowledge.appendUnavailableAspects(aspects);
        root.m_128365_("aspects", aspects);
        root.m_128365_("research", keys(knowledge.researchMarkers()));
        ListTag guidance = new ListTag();
        knowledge.guidance().forEach((reference, condition) -> {
            CompoundTag tag = key(reference);
            tag.m_128359_("condition", condition);
            guidance.add(tag);
        });
        root.m_128365_("guidance", guidance);
        // Key names come from enum constant names, so a constant FOO is stored as scans_foo;
        // renaming a constant changes the stored key.
        for (PlayerKnowledge.ScanKind kind : PlayerKnowledge.ScanKind.values())
            root.m_128365_("scans_" + kind.name().toLowerCase(Locale.ROOT), keys(knowledge.scannedKeys(kind)));
        for (PlayerKnowledge.WarpKind kind : PlayerKnowledge.WarpKind.values())
            root.m_128405_("warp_" + kind.name().toLowerCase(Locale.ROOT), knowledge.warp(kind));
        root.m_128405_("warp_counter", knowledge.warpCounter());
        root.m_128405_("research_preferences", knowledge.researchPreferences().packed());
        return root;
    }

    public static ReadResult read(CompoundTag root, AspectCatalog catalog) {
        PlayerKnowledge knowledge = new PlayerKnowledge(catalog);
        List<String> problems = new ArrayList<>();
        for (Tag value : list(root, "aspects", problems)) {
            // This cast holds because list returns only empty lists or lists whose elements are
            // compound tags.
            CompoundTag tag = (CompoundTag) value;
            String raw = tag.m_128461_("key");
            // 8 = string tag, 99 = any numeric tag
            if (tag.m_128425_("key", 8) && tag.m_128425_("amount", 99)) {
                // Three outcomes: a known aspect sets its pool and extra fields; an unknown but
                // well-formed key is kept raw for the next save; anything else is reported as a
                // problem.
                Optional<Aspect> aspect = catalog.find(raw);
                if (aspect.isPresent()) {
                    knowledge.setPool(aspect.get(), tag.m_128451_("amount"));
                    knowledge.readAspectFields(aspect.get(), tag);
                } else if (Aspect.isValidTag(raw)) {
                    knowledge.retainUnavailableAspect(tag);
                } else {
                    problems.add("Malformed knowledge aspect key");
                }
            } else problems.add("Malformed knowledge aspect");
        }
        for (String key : readKeys(root, "research", problems)) knowledge.rememberResearch(key);
        for (Tag value : list(root, "guidance", problems)) {
            CompoundTag tag = (CompoundTag) value;
            if (tag.m_128425_("key", 8) && tag.m_128425_("condition", 8))
                knowledge.rememberGuidance(SeriesNamespaces.reference(tag.m_128461_("key")), SavedGuidance.condition(tag.m_128461_("condition")));
            else problems.add("Invalid guidance entry");
        }
        for (PlayerKnowledge.ScanKind kind : PlayerKnowledge.ScanKind.values())
            for (String key : readKeys(root, "scans_" + kind.name().toLowerCase(Locale.ROOT), problems)) knowledge.rememberScan(kind, key);
        // A missing warp value reads as 0 silently, while a present value of the wrong type reads
        // as 0 and adds a problem.
        for (PlayerKnowledge.WarpKind kind : PlayerKnowledge.WarpKind.values())
            knowledge.setWarp(kind, integer(root, "warp_" + kind.name().toLowerCase(Locale.ROOT), problems));
        knowledge.setWarpCounter(integer(root, "warp_counter", problems));
        knowledge.researchPreferences(ResearchPreferences.unpack(integer(root, "research_preferences", problems)));
        return new ReadResult(knowledge, problems);
    }

    // 3 = int tag
    private static int integer(CompoundTag root, String key, List<String> problems) {
        // Example: a warp_counter stored as a string adds "Invalid integer: warp_counter" and
        // yields 0, while an absent warp_counter yields 0 with no problem.
        if (root.m_128441_(key) && !root.m_128425_(key, 3)) problems.add("Invalid integer: " + key);
        return root.m_128425_(key, 3) ? root.m_128451_(key) : 0;
    }

    // 10 = compound tag
    private static ListTag list(CompoundTag root, String key, List<String> problems) {
        if (!root.m_128441_(key)) return new ListTag();
        // An empty list is accepted whatever its element type, since there are no elements to
        // cast.
        if (root.m_128423_(key) instanceof ListTag list && (list.isEmpty() || list.m_7264_() == 10)) return list;
        problems.add("Invalid compound list: " + key);
        return new ListTag();
    }

    private static List<String> readKeys(CompoundTag root, String key, List<String> problems) {
        List<String> keys = new ArrayList<>();
        for (Tag tag : list(root, key, problems)) {
            CompoundTag compound = (CompoundTag) tag;
            if (compound.m_128425_("key", 8)) keys.add(compound.m_128461_("key"));
            else problems.add("Missing key in " + key);
        }
        return keys;
    }

    private static ListTag keys(Iterable<String> keys) {
        ListTag list = new ListTag();
        keys.forEach(key -> list.add(key(key)));
        return list;
    }

    /**
     * Every stored string list uses compound entries with a single key field, which is the shape
     * readKeys expects.
     */
    private static CompoundTag key(String key) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("key", key);
        return tag;
    }
}
