/*
 * A warded jar of essentia: it holds up to 64 of one aspect, connects to a tube on its top only
 * and, every few ticks, draws essentia down from that tube by suction. A label makes it take only
 * its aspect and pull harder.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class EssentiaJarBlockEntity extends EssentiaTankBlockEntity {
    public static final int CAPACITY = 64;

    public EssentiaJarBlockEntity(BlockPos pos, BlockState state) { this(TCArcane.ESSENTIA_JAR_ENTITY.get(), pos, state); }
    public EssentiaJarBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override public int capacity() { return CAPACITY; }
    @Override public boolean connectable(Direction side) { return side == Direction.UP; }
    @Override public boolean canInput(Direction side) { return side == Direction.UP; }
    @Override public boolean canOutput(Direction side) { return side == Direction.UP; }
    @Override public boolean renderExtendedTube() { return true; }

    /** The jar as the item that places it back: its essentia kept, and its label as "AspectFilter". */
    public net.minecraft.world.item.ItemStack asItem() {
        net.minecraft.world.item.ItemStack stack = new net.minecraft.world.item.ItemStack(m_58900_().m_60734_());
        if (stack.m_41720_() instanceof EssentiaJarItem jar) stack = jar.withContents(stack, revealedAspects());
        if (filter != null) stack.m_41784_().m_128359_("AspectFilter", filter.tag());
        return stack;
    }

    /** Server tick: every fifth tick, one unit from the tube above. */
    public void tick() {
        if (f_58857_.m_46467_() % 5 == 0) pullFrom(Direction.UP);
    }
}
