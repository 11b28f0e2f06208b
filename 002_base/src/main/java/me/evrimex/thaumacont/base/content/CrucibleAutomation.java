/*
 * Gives a crucible block entity a two-slot item handler and an input-only essentia storage for
 * automation. Items put into slot 0 are fed one at a time to the owner's processAutomation on each
 * tick, and the product waits in slot 1 until it is extracted. Every slot change calls the owner's
 * synchronize. A common-setup subscriber registers the essentia storage so it can be looked up for
 * any crucible block entity.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.aspects.EssentiaStorageApi;
import me.evrimex.thaumacont.base.api.aspects.IEssentiaStorage;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.items.ItemStackHandler;

/** Two-slot automation handler: slot 0 accepts input, slot 1 holds the processed output. */
public final class CrucibleAutomation extends ItemStackHandler {
    private final CrucibleBlockEntity owner;

    public CrucibleAutomation(CrucibleBlockEntity owner) { super(2); this.owner = owner; }

    @Override public boolean isItemValid(int slot, ItemStack stack) { return slot == 0; }
    /**
     * Inserting into slot 1 hands the whole stack back unused, which keeps the output slot for
     * tick results only.
     */
    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return slot == 0 ? super.insertItem(slot, stack, simulate) : stack; }
    /**
     * Slot 0 can never be pulled back out; extraction from it always yields the empty stack.
     */
    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return slot == 1 ? super.extractItem(slot, amount, simulate) : ItemStack.f_41583_; }
    @Override protected void onContentsChanged(int slot) { owner.synchronize(); }

    /** Processes one input item whenever the output slot is free. */
    public void tick() {
        // A leftover product in slot 1 stops all processing until it is extracted.
        if (getStackInSlot(0).m_41619_() || !getStackInSlot(1).m_41619_()) return;
        // Only a one-item copy is offered, and an empty result leaves the input untouched.
        var result = owner.processAutomation(getStackInSlot(0).m_255036_(1));
        if (result.isEmpty()) return;
        // Exactly one input item is consumed, so a stack of 5 becomes 4. Both writes fire
        // onContentsChanged, so the owner synchronizes twice.
        setStackInSlot(0, getStackInSlot(0).m_255036_(getStackInSlot(0).m_41613_() - 1));
        setStackInSlot(1, result.get());
    }

    /**
     * Runs on the server only. Each slot is cleared before its stack is spawned above the block
     * centre, so a second call drops nothing.
     */
    public void drop() {
        if (owner.m_58904_() == null || owner.m_58904_().f_46443_) return;
        var pos = owner.m_58899_();
        for (int index = 0; index < getSlots(); index++) {
            var stack = getStackInSlot(index);
            setStackInSlot(index, ItemStack.f_41583_);
            if (!stack.m_41619_()) Containers.m_18992_(owner.m_58904_(), pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, stack);
        }
    }

    public IEssentiaStorage essentiaInput() {
        return new IEssentiaStorage() {
            public AspectAmounts contents() { return owner.contents().aspects(); }
            public int capacity(Aspect aspect) { return aspect != null && !owner.m_58901_() ? Integer.MAX_VALUE : 0; }
            public int insert(Aspect aspect, int amount, boolean simulate) {
                if (amount < 0) throw new IllegalArgumentException("Negative essentia");
                // The request is clipped to the free capacity and never goes below zero. A null
                // aspect accepts nothing.
                int accepted = aspect == null ? 0 : Math.max(0, Math.min(amount, capacity(aspect) - owner.contents().aspects().amount(aspect)));
                if (accepted > 0 && !simulate) {
                    // If the contents refuse the amount, 0 is reported and no sync happens.
                    // Simulation skips this step.
                    if (!owner.contents().dissolve(new AspectAmounts().add(aspect, accepted))) return 0;
                    owner.synchronize();
                }
                return accepted;
            }
            public int extract(Aspect aspect, int amount, boolean simulate) { return 0; }
        };
    }

    @Mod.EventBusSubscriber(modid = "thaumacontinuum", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Registration {
        @SubscribeEvent
        public static void setup(FMLCommonSetupEvent event) {
            // The provider ignores the side and returns null for any block entity that is not a
            // crucible.
            event.enqueueWork(() -> EssentiaStorageApi.register(
                    ResourceLocation.parse("thaumacontinuum:crucible_input"),
                    (entity, side) -> entity instanceof CrucibleBlockEntity crucible ? crucible.automation().essentiaInput() : null));
        }
    }
}
