/*
 * The thaumatorium's working state: the crucible recipes chosen for it (at most limit of them, one
 * plus one per mnemonic matrix beside it), whether a chaos matrix makes it pick among all recipes
 * at random, and the essentia it has drawn so far.
 */
package me.evrimex.thaumacont.base.content;

import java.util.LinkedHashSet;
import java.util.Set;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;

public class ThaumatoriumProcess {
    private final Set<ResourceLocation> selected = new LinkedHashSet<>();
    private int limit = 1;
    private boolean chaotic;
    AspectAmounts stored = new AspectAmounts();

    public Set<ResourceLocation> selected() { return Set.copyOf(selected); }
    public int limit() { return limit; }
    public boolean chaotic() { return chaotic; }
    public AspectAmounts stored() { return stored.copy(); }

    void surroundings(int matrices, boolean chaos) { limit = 1 + matrices; chaotic = chaos; while (selected.size() > limit) selected.remove(selected.iterator().next()); }
    /** Adds or removes a recipe; a new one only while fewer than limit are chosen. True when the choice changed. */
    public boolean toggle(ResourceLocation recipe) {
        if (chaotic) return false;
        if (selected.remove(recipe)) return true;
        if (selected.size() >= limit) return false;
        return selected.add(recipe);
    }

    public CompoundTag save(CompoundTag tag) {
        ListTag list = new ListTag();
        for (ResourceLocation id : selected) list.add(StringTag.m_129297_(id.toString()));
        tag.m_128365_("Selected", list);
        tag.m_128405_("Limit", limit); tag.m_128379_("Chaotic", chaotic);
        AspectNbt.write(tag, "Stored", stored);
        return tag;
    }
    public void load(CompoundTag tag) {
        selected.clear();
        ListTag list = tag.m_128437_("Selected", 8);
        for (int i = 0; i < list.size(); i++) selected.add(new ResourceLocation(list.m_128778_(i)));
        limit = Math.max(1, tag.m_128451_("Limit")); chaotic = tag.m_128471_("Chaotic");
        stored = AspectNbt.read(tag, "Stored", TCAspects.catalog()).amounts();
    }
}
