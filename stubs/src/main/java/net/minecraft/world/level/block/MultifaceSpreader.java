// Stand-in for Minecraft's MultifaceSpreader: how a multiface block spreads to faces nearby; called members only, the host spreads nothing.
package net.minecraft.world.level.block;

public class MultifaceSpreader {
    public MultifaceSpreader(MultifaceBlock block) {}
}
