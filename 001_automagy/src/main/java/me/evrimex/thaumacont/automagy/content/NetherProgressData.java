/*
 * Converts the state of a NethermindCycle and a NetherBait to and from CompoundTags through their
 * Snapshot records. In each writer and reader pair the key names must match exactly. Maps of
 * string to amount go through the private amounts helpers, which write every entry and read back
 * only positive ints.
 */
package me.evrimex.thaumacont.automagy.content;

import java.util.LinkedHashMap;
import java.util.Map;

import me.evrimex.thaumacont.automagy.logic.NetherBait;
import me.evrimex.thaumacont.automagy.logic.NethermindCycle;

import net.minecraft.nbt.CompoundTag;

final class NetherProgressData {
    private NetherProgressData() {}

    static CompoundTag cycle(NethermindCycle cycle) {
        NethermindCycle.Snapshot value = cycle.snapshot();
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Rune", value.rune());
        tag.m_128379_("DoubleBlaze", value.doubleBlaze());
        tag.m_128405_("Remaining", value.remaining());
        tag.m_128405_("Power", value.power());
        tag.m_128405_("Age", value.age());
        tag.m_128379_("InstabilityChecked", value.instabilityChecked());
        tag.m_128365_("Needed", amounts(value.needed()));
        return tag;
    }

    /**
     * Arguments follow the Snapshot record's component order, which must stay in step with the key
     * names written by the matching writer.
     */
    static void cycle(NethermindCycle cycle, CompoundTag tag) {
        cycle.restore(new NethermindCycle.Snapshot(tag.m_128461_("Rune"), tag.m_128471_("DoubleBlaze"),
                tag.m_128451_("Remaining"), tag.m_128451_("Power"), tag.m_128451_("Age"),
                tag.m_128471_("InstabilityChecked"), amounts(tag.m_128469_("Needed"))));
    }

    static CompoundTag bait(NetherBait bait) {
        NetherBait.Snapshot value = bait.snapshot();
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Active", value.active());
        tag.m_128405_("Reward", value.reward());
        tag.m_128365_("Uses", amounts(value.uses()));
        tag.m_128365_("Needed", amounts(value.needed()));
        return tag;
    }

    /**
     * Uses and Needed pass through the filtering reader, so entries that were saved at zero or
     * below are not restored.
     */
    static void bait(NetherBait bait, CompoundTag tag) {
        bait.restore(new NetherBait.Snapshot(tag.m_128461_("Active"), tag.m_128451_("Reward"),
                amounts(tag.m_128469_("Uses")), amounts(tag.m_128469_("Needed"))));
    }

    private static CompoundTag amounts(Map<String, Integer> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::m_128405_);
        return tag;
    }

    // keeps only positive int entries (tag type 3)
    private static Map<String, Integer> amounts(CompoundTag tag) {
        // The LinkedHashMap keeps the tag's key order. Entries that are not positive are dropped,
        // so a written map of a=3 and b=0 reads back as a=3 alone.
        LinkedHashMap<String, Integer> values = new LinkedHashMap<>();
        for (String id : tag.m_128431_())
            if (tag.m_128425_(id, 3) && tag.m_128451_(id) > 0) values.put(id, tag.m_128451_(id));
        return values;
    }
}
