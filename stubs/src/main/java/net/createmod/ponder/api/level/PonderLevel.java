// Stand-in for Ponder's PonderLevel: the client-side level a lesson's scene is built in; called members only.
package net.createmod.ponder.api.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public abstract class PonderLevel extends Level {
    protected PonderLevel(ResourceKey<Level> dimension) { super(dimension, true); }
}
