// Stand-in for FML's FMLClientSetupEvent: the client lifecycle event on each mod bus.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {}
