// Stand-in for Jade's IWailaClientRegistration: takes tooltip providers for a kind of block; called members only.
package snownee.jade.api;

import net.minecraft.world.level.block.Block;

public interface IWailaClientRegistration {
    void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> block);
}
