// Stand-in for Create's MovementContext: what a block moving on a contraption knows of its trip; called members only.
package com.simibubi.create.content.contraptions.behaviour;

import com.simibubi.create.content.contraptions.Contraption;
import net.minecraft.nbt.CompoundTag;

public class MovementContext {
    public Contraption contraption;
    public boolean disabled;
    public boolean firstMovement = true;
    public CompoundTag data = new CompoundTag();
}
