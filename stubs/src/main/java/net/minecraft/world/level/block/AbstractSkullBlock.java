// Stand-in for Minecraft's AbstractSkullBlock: the skulls and heads; called members only.
package net.minecraft.world.level.block;

public abstract class AbstractSkullBlock extends Block {
    protected AbstractSkullBlock(Properties properties) { super(properties); }
}
