// Stand-in for FML's FMLLoadCompleteEvent: the load complete lifecycle event on each mod bus.
package net.minecraftforge.fml.event.lifecycle;

public class FMLLoadCompleteEvent extends ParallelDispatchEvent {}
