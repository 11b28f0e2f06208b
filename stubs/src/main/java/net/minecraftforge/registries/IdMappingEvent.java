// Stand-in for Forge's IdMappingEvent: posted when registry ids are (re)assigned.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class IdMappingEvent extends Event {}
