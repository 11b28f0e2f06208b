// Stand-in for Tinkers' Construct's IModDataView: a tool's modifier data, its slot counts and keyed values; called members only.
package slimeknights.tconstruct.library.tools.nbt;

import java.util.function.BiFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import slimeknights.tconstruct.library.tools.SlotType;

public interface IModDataView {
    /** A view holding nothing. */
    IModDataView EMPTY = type -> 0;

    /** Free slots of a kind. */
    int getSlots(SlotType type);

    /** Free slots of a kind, by its name, such as "upgrades" or "abilities". */
    default int getSlots(String type) { return getSlots(SlotType.getOrCreate(type)); }

    /** Reads a keyed value with the getter; this plain view holds no keyed values. */
    default <T> T get(ResourceLocation key, BiFunction<CompoundTag, String, T> getter) { return getter.apply(new CompoundTag(), key.toString()); }

    default boolean contains(ResourceLocation key) { return false; }

    default boolean contains(ResourceLocation key, int tagType) { return false; }

    default int getInt(ResourceLocation key) { return get(key, CompoundTag::m_128451_); }
}
