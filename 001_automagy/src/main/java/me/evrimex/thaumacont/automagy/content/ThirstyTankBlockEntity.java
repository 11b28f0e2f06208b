/*
 * The thirsty tank's fluid store. It holds one fluid, 8000 mB plus 8000 for each capacity glyph on
 * its faces. A drinking glyph makes the tank drink the fluid source block on that face once a
 * second while the fluid fits. Glyphs sit one per face; removing a capacity glyph is refused
 * while the fluid would not fit in what is left. Other blocks reach the tank through Forge's fluid
 * handler capability.
 */
package me.evrimex.thaumacont.automagy.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

public final class ThirstyTankBlockEntity extends BlockEntity {
    public static final int CAPACITY_GLYPH = 1;
    public static final int DRINKING_GLYPH = 2;
    public static final int BASE_CAPACITY = 8000;

    /** Glyph number per face, by Direction ordinal; 0 is none. */
    private final int[] glyphs = new int[6];
    private int ticks;
    public final FluidTank tank = new FluidTank(BASE_CAPACITY, fluid -> true) {
        @Override
        protected void onContentsChanged() {
            m_6596_();
        }
    };
    private LazyOptional<IFluidHandler> handler = LazyOptional.of(() -> tank);

    public ThirstyTankBlockEntity(BlockPos pos, BlockState state) {
        super(Content.THIRSTY_TANK_TILE.get(), pos, state);
    }

    public int glyph(Direction face) {
        return glyphs[face.ordinal()];
    }

    /** Puts a glyph on an empty face; false when the face already carries one. */
    public boolean install(Direction face, int glyph) {
        if (glyphs[face.ordinal()] != 0) return false;
        glyphs[face.ordinal()] = glyph;
        resize();
        return true;
    }

    /** The removed glyph, 0 when the face has none, -1 when the fluid would not fit without it. */
    public int remove(Direction face) {
        int glyph = glyphs[face.ordinal()];
        if (glyph == CAPACITY_GLYPH && tank.getFluidAmount() > capacity() - BASE_CAPACITY) return -1;
        glyphs[face.ordinal()] = 0;
        resize();
        return glyph;
    }

    /** Tells the player at the tank that the removal was refused. */
    public void rejectCapacityRemoval(Player player) {
        if (f_58857_ != null) f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12444_, SoundSource.BLOCKS, 0.5F, 0.5F);
    }

    public int capacity() {
        int capacity = BASE_CAPACITY;
        for (int glyph : glyphs) if (glyph == CAPACITY_GLYPH) capacity += BASE_CAPACITY;
        return capacity;
    }

    /** 0 when empty, else 1 to 15 by how full the tank is. */
    public int comparator() {
        return tank.getFluidAmount() == 0 ? 0 : 1 + 14 * tank.getFluidAmount() / tank.getCapacity();
    }

    private void resize() {
        tank.setCapacity(capacity());
        m_6596_();
    }

    public static void tick(Level level, BlockPos pos, BlockState state, ThirstyTankBlockEntity tank) {
        if (++tank.ticks % 20 != 0) return;
        for (Direction face : Direction.values()) {
            if (tank.glyph(face) != DRINKING_GLYPH) continue;
            BlockPos source = pos.m_121945_(face);
            var fluid = level.m_6425_(source);
            if (!fluid.m_76170_()) continue;
            FluidStack drink = new FluidStack(fluid.m_76152_(), 1000);
            if (tank.tank.fill(drink, IFluidHandler.FluidAction.SIMULATE) != 1000) continue;
            tank.tank.fill(drink, IFluidHandler.FluidAction.EXECUTE);
            BlockState at = level.m_8055_(source);
            level.m_46597_(source, at.m_61138_(BlockStateProperties.f_61362_)
                    ? at.m_61124_(BlockStateProperties.f_61362_, false) : Blocks.f_50016_.m_49966_());
        }
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        return capability == ForgeCapabilities.FLUID_HANDLER ? handler.cast() : super.getCapability(capability, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        handler.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        handler = LazyOptional.of(() -> tank);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128385_("Glyphs", glyphs.clone());
        tank.writeToNBT(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        int[] saved = tag.m_128465_("Glyphs");
        for (int i = 0; i < 6; i++) glyphs[i] = i < saved.length ? saved[i] : 0;
        tank.setCapacity(capacity());
        tank.readFromNBT(tag);
    }
}
