// Stand-in for GregTech CEu's MaterialEvent: posted on add-on buses when materials are made; called members only.
package com.gregtechceu.gtceu.api.data.chemical.material.event;

import net.minecraftforge.eventbus.api.Event;

public class MaterialEvent extends Event {
}
