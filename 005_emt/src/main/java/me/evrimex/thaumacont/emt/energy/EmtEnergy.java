/*
 * Sends a device's stored EU into IC2's energy net, keeping what no sink took.
 */
package me.evrimex.thaumacont.emt.energy;

import ic2.api.energy.EnergyNet;

import net.minecraft.world.level.block.entity.BlockEntity;

final class EmtEnergy {
    static void emit(BlockEntity device, EuBuffer energy, int tier) {
        double held = energy.getEnergyStored();
        if (held <= 0) return;
        double left = EnergyNet.instance.emit(device.m_58904_(), device.m_58899_(), held, tier);
        if (left < held) {
            energy.use(held - left);
            device.m_6596_();
        }
    }

    private EmtEnergy() {}
}
