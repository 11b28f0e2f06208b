/*
 * Block entity for StorageChestBlock. Its inventory size comes from the block's capacity, and it
 * mirrors the viewer count into the OPEN property. Every 20 game ticks a server tick clears a
 * stale OPEN flag and goes over the stacks that pass m_41768_. In a void chest, stacks in the
 * void_tools tag have their m_41773_ value lowered by one. Every 40 ticks DeviceVisRepair repairs
 * stacks with vis drained from the network, using repairCredit, which is saved and loaded with the
 * chest.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class StorageChestBlockEntity extends ChestBlockEntity {
    public static final TagKey<Item> VOID_TOOLS =
            TagKey.m_203882_(Registries.f_256913_, ResourceLocation.parse("thaumacontinuum:void_tools"));

    /**
     * Carried between repair calls and handed to DeviceVisRepair.repair each time; stored under
     * RepairCredit so it survives reloads.
     */
    private CompoundTag repairCredit = new CompoundTag();

    public StorageChestBlockEntity(BlockPos pos, BlockState state) {
        super(TCArcane.STORAGE_CHEST_ENTITY.get(), pos, state);
        // Replaces the parent's item list with one of this chest's size, so slot indexes run from
        // 0 to capacity minus 1.
        this.m_6520_(NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_));
    }

    @Override
    public int m_6643_() {
        // Assumes the block at this position is a StorageChestBlock; any other block makes the
        // cast throw.
        return ((StorageChestBlock) m_58900_().m_60734_()).capacity();
    }

    @Override protected Component m_6820_() { return m_58900_().m_60734_().m_49954_(); }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory playerInventory) {
        return new StorageChestMenu(id, playerInventory, this);
    }

    @Override
    protected void m_142151_(Level level, BlockPos pos, BlockState state, int lastValue, int newValue) {
        super.m_142151_(level, pos, state, lastValue, newValue);
        // Writes only when the flag differs from newValue > 0, e.g. going from 1 viewer to 2
        // changes nothing.
        if (state.m_61143_(StorageChestBlock.OPEN) != newValue > 0)
            level.m_7731_(pos, state.m_61124_(StorageChestBlock.OPEN, newValue > 0), 2);
    }

    static void tick(Level level, BlockPos pos, BlockState state,
                     StorageChestBlockEntity chest) {
        long gameTime = level.m_46467_();
        // Runs once every 20 game ticks, and not at all while f_59605_ is set.
        if (gameTime % 20 != 0 || chest.f_59605_ != null) return;
        // Clears an OPEN flag that is still set when m_59086_ counts 0 viewers here.
        if (state.m_61143_(StorageChestBlock.OPEN)
                && ChestBlockEntity.m_59086_(level, pos) == 0)
            level.m_7731_(pos, state.m_61124_(StorageChestBlock.OPEN, false), 2);

        boolean voided = state.m_60713_(TCArcane.VOID_CHEST.get());
        boolean changed = false;
        for (ItemStack stack : chest.m_7086_()) {
            if (!stack.m_41768_()) continue;
            if (voided && stack.m_204117_(VOID_TOOLS)) {
                stack.m_41721_(stack.m_41773_() - 1);
                changed = true;
            }
            // 40 is a multiple of 20, so repair happens on every second pass.
            if (gameTime % 40 == 0 && DeviceVisRepair.needsRepair(stack))
                changed |= DeviceVisRepair.repair(stack, level, null, chest.repairCredit, (aspect, amount) -> {
                    // Any successful drain marks the chest changed at once, even if repair then
                    // reports no change.
                    int drained = VisNetwork.drain(level, pos, aspect, amount);
                    if (drained > 0) chest.m_6596_();
                    return drained;
                });
        }
        if (changed) chest.m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Saves a copy, so the written tag does not share the live compound.
        tag.m_128365_("RepairCredit", repairCredit.m_6426_());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        repairCredit = tag.m_128469_("RepairCredit");
    }
}
