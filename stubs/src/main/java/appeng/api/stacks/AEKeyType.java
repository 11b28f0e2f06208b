// Stand-in for AE2's AEKeyType: a kind of storage key (items, essentia...), known by id so stored keys can be read back; called members only.
package appeng.api.stacks;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public abstract class AEKeyType {
    private static final Map<ResourceLocation, AEKeyType> TYPES = new LinkedHashMap<>();
    private static final AEKeyType ITEMS = new AEKeyType(ResourceLocation.fromNamespaceAndPath("ae2", "i"), AEItemKey.class, Component.m_237113_("Items")) {
        @Override public AEKey loadKeyFromTag(CompoundTag tag) { return AEItemKey.fromTag(tag); }
    };

    private static final AEKeyType FLUIDS = new AEKeyType(ResourceLocation.fromNamespaceAndPath("ae2", "f"), AEFluidKey.class, Component.m_237113_("Fluids")) {
        @Override public AEKey loadKeyFromTag(CompoundTag tag) { return AEFluidKey.fromTag(tag); }
    };

    private final ResourceLocation id;
    private final Class<? extends AEKey> keyClass;
    private final Component description;

    protected AEKeyType(ResourceLocation id, Class<? extends AEKey> keyClass, Component description) {
        this.id = id;
        this.keyClass = keyClass;
        this.description = description;
        TYPES.put(id, this);
    }

    public static AEKeyType items() { return ITEMS; }
    public static AEKeyType fluids() { return FLUIDS; }

    /** The type of that id, null when none is known. */
    public static AEKeyType fromId(ResourceLocation id) { return TYPES.get(id); }

    public ResourceLocation getId() { return id; }
    public Class<? extends AEKey> getKeyClass() { return keyClass; }
    public Component getDescription() { return description; }

    /** Reads a key of this type from what {@link AEKey#toTag} wrote; null when unreadable. */
    public abstract AEKey loadKeyFromTag(CompoundTag tag);
}
