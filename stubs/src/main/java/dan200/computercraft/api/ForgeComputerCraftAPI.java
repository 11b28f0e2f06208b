// Stand-in for ComputerCraft's ForgeComputerCraftAPI: the registered peripheral providers, and a computer's call of a peripheral method by name as a Lua program makes it.
package dan200.computercraft.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.IPeripheralProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public final class ForgeComputerCraftAPI {
    private static final List<IPeripheralProvider> PROVIDERS = new ArrayList<>();

    private ForgeComputerCraftAPI() {}

    public static synchronized void registerPeripheralProvider(IPeripheralProvider provider) { PROVIDERS.add(provider); }

    /** The first peripheral a provider finds on the block face, or null. */
    public static synchronized IPeripheral peripheral(Level level, BlockPos pos, Direction side) {
        for (IPeripheralProvider provider : PROVIDERS) {
            IPeripheral found = provider.getPeripheral(level, pos, side).orElse(null);
            if (found != null) return found;
        }
        return null;
    }

    /** A Lua call of the peripheral's @LuaFunction method of that name; its return values. */
    public static Object[] call(Level level, BlockPos pos, Direction side, String method, Object... arguments) {
        IPeripheral peripheral = peripheral(level, pos, side);
        if (peripheral == null) throw new IllegalArgumentException("No peripheral");
        for (Method candidate : peripheral.getClass().getMethods()) {
            if (!candidate.getName().equals(method) || !candidate.isAnnotationPresent(LuaFunction.class) || candidate.getParameterCount() != arguments.length) continue;
            try {
                Object result = candidate.invoke(peripheral, arguments);
                return candidate.getReturnType() == void.class ? new Object[0] : new Object[]{result};
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No such method " + method);
    }
}
