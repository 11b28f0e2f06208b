/*
 * One research entry of the catalog: its key and category, the research it needs (all of parents,
 * any of parentsAny, and hidden parents that are not drawn), siblings unlocked with it, the aspects
 * its note asks for (aspect tag to amount), its flags, complexity, the warp it gives, where and how
 * the book draws it, the items, entities and aspects whose scan hints at it, the seeds or authored
 * layout of its note and its namespaced reference.
 */
package me.evrimex.thaumacont.base.research;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;

import net.minecraft.nbt.CompoundTag;


public record ResearchDefinition(String key, String category, Map<String, Integer> aspects, List<String> parents,
        List<String> hiddenParents, List<String> siblings, Set<Flag> flags, int complexity, int warp, Display display,
        Triggers triggers, List<String> parentsAny, NoteSeeds noteSeeds, String reference, Optional<ResearchNoteLayout> noteLayout) {
    public enum Flag { VIRTUAL, AUTO_UNLOCK, HIDDEN, LOST, SECONDARY, STUB, ROUND, SPECIAL, CONCEALED }

    /**
     * An item by its id and damage value, with a count, whether any damage matches, optional NBT
     * text and an optional ore name.
     */
    public record Stack(RecipeAspectData.Key key, int count, boolean damageable, Optional<String> nbt, Optional<String> ore) {
        /** The NBT as a compound, read leniently as legacy text. */
        public Optional<CompoundTag> tag() { return nbt.map(LegacyStackNbt::read); }
    }

    /**
     * Book placement and icon: a grid column and row, an icon item or an icon texture, and
     * optionally several icons that take turns.
     */
    public record Display(int column, int row, Optional<Stack> iconItem, Optional<String> iconResource, List<Icon> icons) {
        public Display { icons = List.copyOf(icons); }

        /** The icon shown at this time: the icons one a second in turn, else the item, else the texture. */
        public Optional<Icon> icon(long millis) {
            if (!icons.isEmpty()) return Optional.of(icons.get((int) Math.floorMod(millis / 1000L, (long) icons.size())));
            return iconItem.isEmpty() && iconResource.isEmpty() ? Optional.empty()
                    : Optional.of(new Icon(Optional.empty(), iconItem, iconItem.isPresent() ? Optional.empty() : iconResource));
        }
    }

    /** One drawn icon: an aspect tag, an item or a texture. */
    public record Icon(Optional<String> aspect, Optional<Stack> item, Optional<String> resource) {}

    /** Extra aspects for a generated note: inner cells placed inside the board and negative cells that block it. */
    public record NoteSeeds(List<String> inner, List<String> negative) {
        public static final NoteSeeds NONE = new NoteSeeds(List.of(), List.of());
        public NoteSeeds { inner = List.copyOf(inner); negative = List.copyOf(negative); }
    }

    /** What hints at the research when scanned. */
    public record Triggers(Optional<List<Stack>> items, Optional<List<String>> entities, Optional<List<String>> aspects) {
        public static final Triggers NONE = new Triggers(Optional.empty(), Optional.empty(), Optional.empty());
    }

    public ResearchDefinition {
        parents = List.copyOf(parents); parentsAny = List.copyOf(parentsAny); hiddenParents = List.copyOf(hiddenParents);
        siblings = List.copyOf(siblings); aspects = Collections.unmodifiableMap(new LinkedHashMap<>(aspects)); flags = Set.copyOf(flags);
    }

    /** A research without an authored note layout. */
    public ResearchDefinition(String key, String category, Map<String, Integer> aspects, List<String> parents,
            List<String> hiddenParents, List<String> siblings, Set<Flag> flags, int complexity, int warp, Display display,
            Triggers triggers, List<String> parentsAny, NoteSeeds noteSeeds, String reference) {
        this(key, category, aspects, parents, hiddenParents, siblings, flags, complexity, warp, display, triggers, parentsAny,
                noteSeeds, reference, Optional.empty());
    }

    public boolean has(Flag flag) { return flags.contains(flag); }

    /** Virtual and stub entries are not real steps of progress. */
    public boolean countsForProgress() { return !has(Flag.VIRTUAL) && !has(Flag.STUB); }

    /** A mirror shows, in its own place, the research its reference names. */
    public boolean mirror() { return !reference.isEmpty() && !reference.equals(key); }

    /** Tutorial entries are unlocked from the start and need no note. */
    public boolean tutorial() { return has(Flag.AUTO_UNLOCK); }
}
