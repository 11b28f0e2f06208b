// Stand-in for Minecraft's FlowerPotBlock: a pot, empty or holding a plant; called members only.
package net.minecraft.world.level.block;

public class FlowerPotBlock extends Block {
    private final Block content;
    public FlowerPotBlock(Block content, Properties properties) { super(properties); this.content = content; }
    public Block m_53560_() { return content; }
}
