// Stand-in for AE2's AEKey: what a network stores (an item, a fluid...), without amount; called members only.
package appeng.api.stacks;

import net.minecraft.nbt.CompoundTag;

public abstract class AEKey {
    /** The id of what is stored (an item id for items). */
    public abstract net.minecraft.resources.ResourceLocation getId();

    /** The kind of key this is. */
    public abstract AEKeyType getType();

    /** This key as a tag that its type reads back; the type's id is stored under "#t". */
    public CompoundTag toTagGeneric() {
        CompoundTag tag = toTag();
        tag.m_128359_("#t", getType().getId().toString());
        return tag;
    }

    /** The key that {@link #toTagGeneric} wrote, null when its type is unknown. */
    public static AEKey fromTagGeneric(CompoundTag tag) {
        AEKeyType type = AEKeyType.fromId(net.minecraft.resources.ResourceLocation.parse(tag.m_128461_("#t")));
        return type == null ? null : type.loadKeyFromTag(tag);
    }

    /** The key's own data as a tag. */
    public abstract CompoundTag toTag();

    /** The name shown for it. */
    public abstract net.minecraft.network.chat.Component getDisplayName();
}
