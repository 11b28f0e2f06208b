// Stand-in for Tinkers' Construct's ToolDataNBT: modifier data kept in a compound tag, slot counts and keyed values; called members only.
package slimeknights.tconstruct.library.tools.nbt;

import java.util.function.BiFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import slimeknights.tconstruct.library.tools.SlotType;

public class ToolDataNBT implements IModDataView {
    private final CompoundTag data;

    public ToolDataNBT(CompoundTag data) { this.data = data; }

    @Override public int getSlots(SlotType type) { return data.m_128469_("slots").m_128451_(type.getName()); }

    public void addSlots(SlotType type, int count) {
        CompoundTag slots = data.m_128469_("slots");
        slots.m_128405_(type.getName(), slots.m_128451_(type.getName()) + count);
        data.m_128365_("slots", slots);
    }

    public void putInt(ResourceLocation key, int value) { data.m_128405_(key.toString(), value); }

    @Override public <T> T get(ResourceLocation key, BiFunction<CompoundTag, String, T> getter) { return getter.apply(data, key.toString()); }

    @Override public boolean contains(ResourceLocation key) { return data.m_128441_(key.toString()); }

    @Override public boolean contains(ResourceLocation key, int tagType) { return data.m_128425_(key.toString(), tagType); }
}
