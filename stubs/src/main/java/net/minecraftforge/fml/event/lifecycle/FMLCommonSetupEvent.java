// Stand-in for FML's FMLCommonSetupEvent: the common lifecycle event on each mod bus.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {}
