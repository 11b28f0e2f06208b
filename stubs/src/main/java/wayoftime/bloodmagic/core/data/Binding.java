// Stand-in for Blood Magic's Binding: the owner (id and name) an item is bound to, kept in the stack's "binding" tag; called members only.
package wayoftime.bloodmagic.core.data;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class Binding {
    private final UUID ownerId;
    private final String ownerName;

    public Binding(UUID ownerId, String ownerName) {
        this.ownerId = ownerId;
        this.ownerName = ownerName;
    }

    public UUID getOwnerId() { return ownerId; }

    public String getOwnerName() { return ownerName; }

    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("id", ownerId);
        tag.m_128359_("name", ownerName);
        return tag;
    }

    /** The binding on the stack, or null when it has none. */
    public static Binding fromStack(ItemStack stack) {
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_("binding")) return null;
        CompoundTag tag = stack.m_41783_().m_128469_("binding");
        return new Binding(tag.m_128342_("id"), tag.m_128461_("name"));
    }
}
