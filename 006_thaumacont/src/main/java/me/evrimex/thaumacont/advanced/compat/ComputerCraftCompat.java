/*
 * ComputerCraft peripheral of the advanced machines (type "thaumacont_machine"): a computer beside
 * a machine reads its kind, whether it is active, its stored essentia and energy, and switches it
 * on or off. Registered in common setup when computercraft is loaded.
 */
package me.evrimex.thaumacont.advanced.compat;

import dan200.computercraft.api.ForgeComputerCraftAPI;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IPeripheral;

import me.evrimex.thaumacont.advanced.MachineEntity;

import net.minecraftforge.common.util.LazyOptional;

public final class ComputerCraftCompat {
    private ComputerCraftCompat() {}

    public static void register() {
        ForgeComputerCraftAPI.registerPeripheralProvider((level, pos, side) -> level.m_7702_(pos) instanceof MachineEntity machine
                ? LazyOptional.of(() -> new MachinePeripheral(machine)) : LazyOptional.empty());
    }

    public static final class MachinePeripheral implements IPeripheral {
        private final MachineEntity machine;

        MachinePeripheral(MachineEntity machine) { this.machine = machine; }

        @Override public String getType() { return "thaumacont_machine"; }
        @Override public boolean equals(IPeripheral other) { return other instanceof MachinePeripheral peripheral && peripheral.machine == machine; }

        @LuaFunction public String getKind() { return machine.kind().id; }
        @LuaFunction public boolean isActive() { return machine.active(); }
        @LuaFunction(mainThread = true) public void setActive(boolean active) { machine.setActive(active); }
        @LuaFunction public int getEssentia() { return machine.essentia(); }
        @LuaFunction public int getEnergy() { return machine.energy(); }
    }
}
