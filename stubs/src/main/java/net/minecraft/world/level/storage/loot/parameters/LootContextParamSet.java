// Stand-in for Minecraft's LootContextParamSet: the parameters a kind of loot context must and may carry.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSet {
    private final Set<LootContextParam<?>> required;
    private final Set<LootContextParam<?>> all;

    public LootContextParamSet(Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        this.required = Set.copyOf(required);
        java.util.HashSet<LootContextParam<?>> both = new java.util.HashSet<>(required);
        both.addAll(optional);
        this.all = Set.copyOf(both);
    }

    public Set<LootContextParam<?>> m_81394_() { return required; }
    public Set<LootContextParam<?>> m_81399_() { return all; }
}
