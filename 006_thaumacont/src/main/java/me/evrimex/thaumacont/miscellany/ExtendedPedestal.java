/*
 * Pedestal block entity with two item slots: one receives items and the other collects infusion
 * results and remainders. Every mutation ends in changed(), which notifies the device extensions
 * and then syncs. Infusions go through prepareInfusionResult, which snapshots both slots and
 * returns an operation that revalidates against the snapshot before committing and can restore it
 * afterwards. Both slots are saved and loaded under the "Inventory" tag.
 */
package me.evrimex.thaumacont.miscellany;

import me.evrimex.thaumacont.base.api.crafting.InfusionCommit;
import me.evrimex.thaumacont.base.api.devices.DeviceExtensions;
import me.evrimex.thaumacont.base.content.ArcanePedestalBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public final class ExtendedPedestal extends ArcanePedestalBlockEntity
{
    /**
     * Fixed at two entries. m_8020_ returns empty and m_6836_ does nothing for indices outside 0
     * and 1.
     */
    private final NonNullList<ItemStack> slots = NonNullList.m_122780_(2, ItemStack.f_41583_);

    public ExtendedPedestal(BlockPos pos, BlockState state)
    {
        super(Miscellany.PEDESTAL_ENTITY.get(), pos, state);
    }

    @Override public int m_6643_() { return 2; }
    @Override public int m_6893_() { return 64; }
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < 2 ? slots.get(slot) : ItemStack.f_41583_; }
    @Override public boolean m_7983_() { return slots.stream().allMatch(ItemStack::m_41619_); }

    @Override public boolean repeatInPlace() { return true; }
    @Override public ItemStack ritualInput() { return m_8020_(0).m_255036_(1); }
    /**
     * Prefers slot 1 while it holds anything. replaceProcessingStack chooses its slot by the same
     * rule, so both address the same stack.
     */
    @Override public ItemStack processingStack()
    {
        return m_8020_(1).m_41619_() ? m_8020_(0) : m_8020_(1);
    }

    @Override public void replaceProcessingStack(ItemStack stack)
    {
        int slot = m_8020_(1).m_41619_() ? 0 : 1;
        slots.set(slot, stack.m_41777_());
        changed(DeviceExtensions.InventoryChange.PROCESS_RESULT);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack)
    {
        if (slot < 0 || slot >= 2) return;
        // Count is clamped to the smallest of the stack's count, its m_41741_ and m_6893_ (64).
        // Example: 100 of an item whose m_41741_ is 16 is stored as 16.
        slots.set(slot, stack.m_255036_(Math.min(stack.m_41613_(), Math.min(stack.m_41741_(), m_6893_()))));
        changed(DeviceExtensions.InventoryChange.REPLACED);
    }

    @Override
    public void setFromInfusion(ItemStack stack)
    {
        slots.set(0, stack.m_41777_());
        changed(DeviceExtensions.InventoryChange.PROCESS_RESULT);
    }

    /**
     * Extensions hear of the change before sync runs, and every mutating method routes through
     * here.
     */
    private void changed(DeviceExtensions.InventoryChange event)
    {
        extensions().inventoryChanged(event);
        sync();
    }

    @Override
    public ItemStack m_7407_(int slot, int amount)
    {
        var stack = ContainerHelper.m_18969_(slots, slot, amount);
        // Fires only when something was actually removed, so calls on an empty slot send no event.
        if (!stack.m_41619_()) changed(DeviceExtensions.InventoryChange.EXTRACTED);
        return stack;
    }

    @Override
    public ItemStack m_8016_(int slot)
    {
        var stack = ContainerHelper.m_18966_(slots, slot);
        if (!stack.m_41619_()) changed(DeviceExtensions.InventoryChange.EXTRACTED);
        return stack;
    }

    @Override
    public void m_6211_()
    {
        slots.clear();
        // Signals CLEARED even when both slots were already empty.
        changed(DeviceExtensions.InventoryChange.CLEARED);
    }

    // Slot 0 holds the input, slot 1 the output
    @Override public int[] m_7071_(Direction side) { return new int[] {0, 1}; }
    @Override public boolean m_7013_(int slot, ItemStack stack) { return slot == 0; }
    /**
     * Sided access only inserts into slot 0 and only extracts from slot 1.
     */
    @Override public boolean m_7155_(int slot, ItemStack stack, Direction side) { return slot == 0; }
    @Override public boolean m_7157_(int slot, ItemStack stack, Direction side) { return slot == 1; }

    @Override public boolean acceptsInfusionResult(ItemStack stack) { return fits(m_8020_(1), stack); }
    @Override public boolean acceptsRemainder(ItemStack stack) { return acceptsInfusionResult(stack); }

    /**
     * Empty additions always fit. Otherwise the old stack must be empty or match, and the added
     * count must fit the remaining room. Example: old 60, limit 64, adding 5 gives 5 <= 4, which
     * is false.
     */
    static boolean fits(ItemStack old, ItemStack add)
    {
        return add.m_41619_() || ((old.m_41619_() || ItemStack.m_150942_(old, add)) &&
            add.m_41613_() <= Math.min(64, add.m_41741_()) - old.m_41613_());
    }

    private void addOutput(ItemStack stack)
    {
        // Keeps the incoming stack's identity and sums only the counts, so it relies on fits
        // having passed first. An empty slot 1 contributes count 0.
        if (!stack.m_41619_()) slots.set(1, stack.m_255036_(m_8020_(1).m_41613_() + stack.m_41613_()));
    }

    @Override
    public void returnRemainder(ItemStack stack)
    {
        // Throws instead of dropping or truncating, so callers must check acceptsRemainder
        // beforehand.
        if (!acceptsRemainder(stack)) throw new IllegalStateException("Full pedestal output");
        addOutput(stack);
        changed(DeviceExtensions.InventoryChange.PROCESS_RESULT);
    }

    @Override
    public InfusionCommit.Operation prepareInfusionResult(ItemStack result)
    {
        // Copies are taken now. Later changes to the slots make validate fail instead of altering
        // the snapshot.
        var in = m_8020_(0).m_41777_();
        var out = m_8020_(1).m_41777_();
        var product = result.m_41777_();
        return new InfusionCommit.Operation()
        {
            boolean attempted;

            @Override public boolean validate()
            {
                // Requires that the entity is not removed, the snapshot input is non-empty, both
                // slots still match their snapshots under m_41728_, and the product still fits the
                // output.
                return !ExtendedPedestal.this.m_58901_() && !in.m_41619_() &&
                    ItemStack.m_41728_(in, ExtendedPedestal.this.m_8020_(0)) &&
                    ItemStack.m_41728_(out, ExtendedPedestal.this.m_8020_(1)) &&
                    ExtendedPedestal.this.acceptsInfusionResult(product);
            }
            @Override public boolean commit()
            {
                if (!validate()) return false;
                attempted = true;
                // Input is rebuilt from the snapshot with one fewer item, so exactly one unit is
                // consumed per commit.
                slots.set(0, in.m_255036_(in.m_41613_() - 1));
                addOutput(product);
                ExtendedPedestal.this.changed(DeviceExtensions.InventoryChange.PROCESS_RESULT);
                return true;
            }
            // Restores the snapshot taken when the operation was prepared
            @Override public void abort()
            {
                // Set only after a successful validate, so abort before commit, or after a failed
                // commit, leaves the slots untouched.
                if (attempted)
                {
                    slots.set(0, in.m_41777_());
                    slots.set(1, out.m_41777_());
                    ExtendedPedestal.this.changed(DeviceExtensions.InventoryChange.PROCESS_RESULT);
                }
            }
        };
    }

    @Override
    protected void m_183515_(CompoundTag tag)
    {
        super.m_183515_(tag);
        var inventory = new CompoundTag();
        ContainerHelper.m_18973_(inventory, slots);
        tag.m_128365_("Inventory", inventory);
    }

    @Override
    public void m_142466_(CompoundTag tag)
    {
        super.m_142466_(tag);
        slots.clear();
        // Clearing first ensures that slots missing from the saved tag end up empty instead of
        // keeping old contents.
        ContainerHelper.m_18980_(tag.m_128469_("Inventory"), slots);
    }
}
