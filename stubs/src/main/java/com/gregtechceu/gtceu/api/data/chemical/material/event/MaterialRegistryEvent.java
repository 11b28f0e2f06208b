// Stand-in for GregTech CEu's MaterialRegistryEvent: posted on add-on buses when material registries are made; called members only.
package com.gregtechceu.gtceu.api.data.chemical.material.event;

import net.minecraftforge.eventbus.api.Event;

public class MaterialRegistryEvent extends Event {
}
