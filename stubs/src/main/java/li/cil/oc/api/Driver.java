// Stand-in for OpenComputers' Driver: the registered block drivers, and a computer's call of a component method by name as a program makes it.
package li.cil.oc.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import li.cil.oc.api.driver.DriverBlock;
import li.cil.oc.api.machine.Arguments;
import li.cil.oc.api.machine.Callback;
import li.cil.oc.api.machine.Context;
import li.cil.oc.api.network.ManagedEnvironment;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public final class Driver {
    private static final List<DriverBlock> BLOCKS = new ArrayList<>();

    private Driver() {}

    public static synchronized void add(DriverBlock driver) { BLOCKS.add(driver); }

    /** A program's call of the block's component method of that name; its return values. */
    public static Object[] call(Level level, BlockPos pos, Direction side, String method, Object... arguments) {
        ManagedEnvironment component = null;
        // Each call builds a new component from the first driver that works with the block;
        // OpenComputers keeps one component while the block stays connected, so state held between
        // calls is lost here.
        synchronized (Driver.class) { for (DriverBlock driver : BLOCKS) if (component == null && driver.worksWith(level, pos, side)) component = driver.createEnvironment(level, pos, side); }
        if (component == null) throw new IllegalArgumentException("No component");
        Arguments args = index -> {
            if (index >= arguments.length || !(arguments[index] instanceof Boolean value)) throw new IllegalArgumentException("bad argument #" + (index + 1) + " (boolean expected)");
            return value;
        };
        try {
            Method callback = component.getClass().getMethod(method, Context.class, Arguments.class);
            if (!callback.isAnnotationPresent(Callback.class)) throw new IllegalArgumentException("No such method " + method);
            return (Object[]) callback.invoke(component, new Context() {}, args);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("No such method " + method);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }
}
