// Stand-in for Botania's SpecialFlowerBlockEntity: a flower's block entity that works once a tick (tickFlower) and holds mana; called members only.
package vazkii.botania.api.block_entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SpecialFlowerBlockEntity extends BlockEntity {
    private int mana;

    protected SpecialFlowerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The flower's work, once a tick. */
    public void tickFlower() {}

    public abstract int getMaxMana();

    public int getMana() { return mana; }

    /** Adds (or, negative, takes) mana, kept within 0 and the maximum. */
    public void addMana(int amount) { mana = Math.max(0, Math.min(getMaxMana(), mana + amount)); m_6596_(); }

    public void writeToPacketNBT(CompoundTag tag) { tag.m_128405_("mana", mana); }

    public void readFromPacketNBT(CompoundTag tag) { mana = tag.m_128451_("mana"); }

    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); readFromPacketNBT(tag); }

    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); writeToPacketNBT(tag); }
}
