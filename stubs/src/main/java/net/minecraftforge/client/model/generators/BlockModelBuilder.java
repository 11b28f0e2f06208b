// Stand-in for Forge's BlockModelBuilder: a block model under construction.
package net.minecraftforge.client.model.generators;

import net.minecraft.resources.ResourceLocation;

public class BlockModelBuilder extends ModelBuilder<BlockModelBuilder> {
	public BlockModelBuilder(ResourceLocation location) {
		super(location);
	}
}
