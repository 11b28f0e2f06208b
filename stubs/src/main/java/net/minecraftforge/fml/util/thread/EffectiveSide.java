// Stand-in for FML's EffectiveSide: the logical side of the running thread (the host's server thread is the server).
package net.minecraftforge.fml.util.thread;

import net.minecraftforge.fml.LogicalSide;

public class EffectiveSide {
    public static LogicalSide get() {
        return Thread.currentThread().getName().startsWith("Render thread") ? LogicalSide.CLIENT : LogicalSide.SERVER;
    }
}
