// Stand-in for Minecraft's LootItemConditionType: the kind of a loot condition; called members only.
package net.minecraft.world.level.storage.loot.predicates;

public class LootItemConditionType {
    private final net.minecraft.world.level.storage.loot.Serializer<? extends LootItemCondition> serializer;

    public LootItemConditionType(net.minecraft.world.level.storage.loot.Serializer<? extends LootItemCondition> serializer) {
        this.serializer = serializer;
    }

    public net.minecraft.world.level.storage.loot.Serializer<? extends LootItemCondition> m_79331_() { return serializer; }
}
