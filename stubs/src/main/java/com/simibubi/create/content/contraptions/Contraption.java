// Stand-in for Create's Contraption: a structure of blocks moved as one by its entity; called members only.
package com.simibubi.create.content.contraptions;

import net.minecraft.world.entity.Entity;

public abstract class Contraption {
    public Entity entity;
}
