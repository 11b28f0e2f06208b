// Stand-in for Minecraft's LootPoolEntryType: the kind of a loot pool entry, with its serializer.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.level.storage.loot.Serializer;

public class LootPoolEntryType {
    private final Serializer<? extends LootPoolEntryContainer> serializer;

    public LootPoolEntryType(Serializer<? extends LootPoolEntryContainer> serializer) { this.serializer = serializer; }

    public Serializer<? extends LootPoolEntryContainer> m_79331_() { return serializer; }
}
