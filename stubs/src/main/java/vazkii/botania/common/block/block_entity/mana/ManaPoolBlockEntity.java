// Stand-in for Botania's ManaPoolBlockEntity: a pool holding up to its capacity of mana, saved with the block; called members only.
package vazkii.botania.common.block.block_entity.mana;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import vazkii.botania.api.mana.ManaReceiver;

public class ManaPoolBlockEntity extends BlockEntity implements ManaReceiver {
    /** The pool's capacity (a plain pool). */
    public static final int MAX_MANA = 1_000_000;
    private int mana;

    public ManaPoolBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override public boolean isFull() { return mana >= MAX_MANA; }
    @Override public void receiveMana(int amount) { mana = Math.max(0, Math.min(MAX_MANA, mana + amount)); }
    @Override public int getCurrentMana() { return mana; }

    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); mana = tag.m_128451_("mana"); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128405_("mana", mana); }
}
