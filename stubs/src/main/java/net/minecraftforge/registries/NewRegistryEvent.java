// Stand-in for Forge's NewRegistryEvent: posted on each mod bus before the RegisterEvents, when custom registries are made.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class NewRegistryEvent extends Event {}
