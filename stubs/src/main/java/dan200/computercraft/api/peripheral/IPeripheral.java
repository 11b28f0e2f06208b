// Stand-in for ComputerCraft's IPeripheral: a block's face that computers attach to, with @LuaFunction methods; called members only.
package dan200.computercraft.api.peripheral;

public interface IPeripheral {
    String getType();

    boolean equals(IPeripheral other);
}
