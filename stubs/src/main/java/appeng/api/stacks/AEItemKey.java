// Stand-in for AE2's AEItemKey: an item with its tag as a storage key; called members only.
package appeng.api.stacks;

import java.util.Objects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AEItemKey extends AEKey {
    private final Item item;
    private final CompoundTag tag;

    private AEItemKey(Item item, CompoundTag tag) { this.item = item; this.tag = tag; }

    /** The key of a stack; null for an empty stack. */
    public static AEItemKey of(ItemStack stack) {
        return stack.m_41619_() ? null : new AEItemKey(stack.m_41720_(), stack.m_41783_() == null ? null : stack.m_41783_().m_6426_());
    }

    /** The key of an item without tag. */
    public static AEItemKey of(net.minecraft.world.level.ItemLike item) { return new AEItemKey(item.m_5456_(), null); }

    /** A stack of one of this key. */
    public ItemStack toStack() {
        ItemStack stack = new ItemStack(item);
        if (tag != null) stack.m_41751_(tag.m_6426_());
        return stack;
    }

    @Override public AEKeyType getType() { return AEKeyType.items(); }

    @Override public CompoundTag toTag() { return toStack().m_41739_(new CompoundTag()); }

    static AEItemKey fromTag(CompoundTag tag) { return of(ItemStack.m_41712_(tag)); }

    @Override public net.minecraft.resources.ResourceLocation getId() { return net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(item); }

    @Override public net.minecraft.network.chat.Component getDisplayName() { return toStack().m_41786_(); }

    @Override public boolean equals(Object o) { return o instanceof AEItemKey k && k.item == item && Objects.equals(k.tag, tag); }
    @Override public int hashCode() { return Objects.hash(item, tag); }
}
