/*
 * The destabilizer's block entity. It opens while an aura node sits right above it (and closes
 * when none does); while open its arms turn, ARM_SPEED degrees a tick. Breaking an open
 * destabilizer ruins the node (DestabilizerBlock). open is saved and sent to clients.
 */
package me.evrimex.thaumacont.engineering;

import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class DestabilizerBlockEntity extends BlockEntity {
    public static final float ARM_SPEED = 6F;
    public boolean open;
    public float angle, previousAngle;

    public DestabilizerBlockEntity(BlockPos pos, BlockState state) { super(ArcaneEngineering.DESTABILIZER_TILE.get(), pos, state); }

    /** The arms' angle between the last two ticks, across the wrap at 360. */
    public static float interpolatedAngle(float previous, float current, float partial) {
        float delta = current - previous;
        if (delta < -180) delta += 360;
        return previous + delta * partial;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, DestabilizerBlockEntity device) {
        boolean node = level.m_7702_(pos.m_7494_()) instanceof AuraNodeBlockEntity;
        if (node != device.open) {
            device.open = node;
            device.m_6596_();
            level.m_7260_(pos, state, state, 3);
        }
        turn(device);
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, DestabilizerBlockEntity device) { turn(device); }

    private static void turn(DestabilizerBlockEntity device) {
        device.previousAngle = device.angle;
        if (device.open) device.angle = (device.angle + ARM_SPEED) % 360;
    }

    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); open = tag.m_128471_("open"); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128379_("open", open); }
    @Override public CompoundTag m_5995_() { return m_187482_(); }
    @Override public ClientboundBlockEntityDataPacket m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
}
