/*
 * Helpers for the items a research is shown and hinted by.
 */
package me.evrimex.thaumacont.base.research;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

public final class ResearchClues {
    private ResearchClues() {}

    /** The stack NBT a research names, or an empty compound. */
    public static CompoundTag readNbt(Optional<String> nbt) { return nbt.map(LegacyStackNbt::read).orElseGet(CompoundTag::new); }
}
