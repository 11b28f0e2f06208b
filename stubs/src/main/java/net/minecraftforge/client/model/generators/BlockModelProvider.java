// Stand-in for Forge's BlockModelProvider: models under block/.
package net.minecraftforge.client.model.generators;

import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.ExistingFileHelper;

public abstract class BlockModelProvider extends ModelProvider<BlockModelBuilder> {
	public BlockModelProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
		super(output, modid, "block", BlockModelBuilder::new, existingFileHelper);
	}

	@Override
	public String m_6055_() {
		return "Block Models: " + modid;
	}
}
