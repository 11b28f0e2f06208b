// Stand-in for Minecraft's GlassBlock: a see-through full block; called members only.
package net.minecraft.world.level.block;

public class GlassBlock extends Block {
    public GlassBlock(Properties properties) { super(properties.m_60955_()); }
}
