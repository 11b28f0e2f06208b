/*
 * OpenComputers component of the advanced machines: the same calls as the ComputerCraft
 * peripheral (kind, active state, essentia, energy, switching on and off). Registered in common
 * setup when opencomputers is loaded.
 */
package me.evrimex.thaumacont.advanced.compat;

import li.cil.oc.api.Driver;
import li.cil.oc.api.driver.DriverBlock;
import li.cil.oc.api.machine.Arguments;
import li.cil.oc.api.machine.Callback;
import li.cil.oc.api.machine.Context;
import li.cil.oc.api.network.ManagedEnvironment;

import me.evrimex.thaumacont.advanced.MachineEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public final class OpenComputersCompat {
    private OpenComputersCompat() {}

    public static void register() {
        // worksWith accepts any position holding a MachineEntity; createEnvironment looks the
        // entity up again and casts it to MachineEntity.
        Driver.add(new DriverBlock() {
            @Override public boolean worksWith(Level level, BlockPos pos, Direction side) { return level.m_7702_(pos) instanceof MachineEntity; }
            @Override public ManagedEnvironment createEnvironment(Level level, BlockPos pos, Direction side) { return new MachineEnvironment((MachineEntity) level.m_7702_(pos)); }
        });
    }

    /**
     * Keeps the machine it was made for, and every callback reads or changes that entity directly.
     */
    public static final class MachineEnvironment implements ManagedEnvironment {
        private final MachineEntity machine;

        MachineEnvironment(MachineEntity machine) { this.machine = machine; }

        /**
         * Each callback returns a one-element array holding the value the script receives.
         */
        @Callback public Object[] getKind(Context context, Arguments args) { return new Object[]{machine.kind().id}; }
        @Callback public Object[] isActive(Context context, Arguments args) { return new Object[]{machine.active()}; }
        /**
         * Reads argument 0 with checkBoolean and answers with the state read back after setActive,
         * so the caller sees whether the switch took effect.
         */
        @Callback public Object[] setActive(Context context, Arguments args) { machine.setActive(args.checkBoolean(0)); return new Object[]{machine.active()}; }
        @Callback public Object[] getEssentia(Context context, Arguments args) { return new Object[]{machine.essentia()}; }
        @Callback public Object[] getEnergy(Context context, Arguments args) { return new Object[]{machine.energy()}; }
    }
}
