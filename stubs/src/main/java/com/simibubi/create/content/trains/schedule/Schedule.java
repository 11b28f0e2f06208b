// Stand-in for Create's Schedule: a list of stops, written as a tag; called members only.
package com.simibubi.create.content.trains.schedule;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class Schedule {
    public List<CompoundTag> entries = new ArrayList<>();
    public boolean cyclic = true;

    public CompoundTag write() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        entries.forEach(entry -> list.add(entry.m_6426_()));
        tag.m_128365_("Entries", list);
        tag.m_128379_("Cyclic", cyclic);
        return tag;
    }
}
