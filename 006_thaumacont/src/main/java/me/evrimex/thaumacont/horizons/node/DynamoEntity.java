/*
 * A dynamo: each tick it tries to draw one unit of vis or essentia (draw) and, when it does, stores
 * LegacyConfig.DYNAMO_ENERGY energy, up to CAPACITY. It hands its energy to the energy stores of
 * the blocks around it and offers its own store as the ENERGY capability. The ring rises, spins
 * and tilts while it works and sinks back when it stops.
 */
package me.evrimex.thaumacont.horizons.node;

import me.evrimex.thaumacont.horizons.LegacyConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Base for block entities that turn fuel into stored energy: a subclass supplies draw() and calls
 * tickDynamo from its ticker on both sides. On the server each tick fills the store, announces
 * on/off changes with a block update and then pushes energy to neighbours. On both sides it
 * advances the ring animation from active, which reaches clients through the saved data sent in
 * the update tag.
 */
public abstract class DynamoEntity extends BlockEntity {
    public static final int CAPACITY = 100000;

    public float rise, previousRise, rotation, previousRotation, tilt, previousTilt;
    protected int energy;
    protected boolean active;
    protected int color = 0xFFFFFF;

    /**
     * Extract-only view of energy: receiving always gives 0, and a real take of min(max, energy)
     * marks the entity changed; for example energy 300 and max 1000 gives 300, leaving 0.
     */
    private final IEnergyStorage storage = new IEnergyStorage() {
        @Override public int receiveEnergy(int max, boolean simulate) { return 0; }
        @Override public int extractEnergy(int max, boolean simulate) {
            int taken = Math.min(max, energy);
            if (!simulate && taken > 0) { energy -= taken; m_6596_(); }
            return taken;
        }
        @Override public int getEnergyStored() { return energy; }
        @Override public int getMaxEnergyStored() { return CAPACITY; }
        @Override public boolean canExtract() { return true; }
        @Override public boolean canReceive() { return false; }
    };

    protected DynamoEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public boolean active() { return active; }
    public int visualColor() { return color; }
    public int energy() { return energy; }

    /** Takes one unit of fuel and sets color; false when there is none. */
    protected abstract boolean draw();

    protected void tickDynamo() {
        previousRise = rise;
        previousRotation = rotation;
        previousTilt = tilt;
        if (!f_58857_.f_46443_) {
            // The room check comes first, so draw() is never called and no fuel is spent when the
            // store would overflow; for example with DYNAMO_ENERGY 40, energy 99,970 plus 40
            // exceeds 100,000, so it stops working.
            boolean working = energy + LegacyConfig.DYNAMO_ENERGY.get() <= CAPACITY && draw();
            if (working) energy += LegacyConfig.DYNAMO_ENERGY.get();
            // The block update goes out only when active flips, so clients learn when to start or
            // stop animating without an update every tick.
            if (working != active) {
                active = working;
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
            if (working) m_6596_();
            // Sides are offered energy in Direction order until the store is empty; each neighbour
            // is asked from the face that touches this block and may take all of it.
            for (Direction side : Direction.values()) {
                if (energy <= 0) break;
                BlockEntity next = f_58857_.m_7702_(f_58858_.m_121945_(side));
                if (next == null) continue;
                next.getCapability(ForgeCapabilities.ENERGY, side.m_122424_()).ifPresent(target -> {
                    int given = target.receiveEnergy(energy, false);
                    if (given > 0) { energy -= given; m_6596_(); }
                });
            }
        }
        // Rise moves 0.025 a tick between 0 and 0.5, so a full rise or sink takes 20 ticks; the
        // previous values set at the top let rendering interpolate.
        rise = active ? Math.min(0.5F, rise + 0.025F) : Math.max(0F, rise - 0.025F);
        if (active) {
            rotation += 6F;
            tilt += 3F;
        }
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == ForgeCapabilities.ENERGY ? LazyOptional.of(() -> storage).cast() : super.getCapability(cap, side);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Energy", energy);
        tag.m_128379_("Active", active);
        tag.m_128405_("Color", color);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        energy = tag.m_128451_("Energy");
        active = tag.m_128471_("Active");
        // Data with no Color falls back to white.
        color = tag.m_128441_("Color") ? tag.m_128451_("Color") : 0xFFFFFF;
    }

    @Override
    public CompoundTag m_5995_() { return m_187482_(); }
}
