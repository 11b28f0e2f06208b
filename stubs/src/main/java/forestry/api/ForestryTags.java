// Stand-in for Forestry's ForestryTags: the block tags Forestry's tools mine; called members only.
package forestry.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class ForestryTags {
    public static final class Blocks {
        public static final TagKey<Block> MINEABLE_SCOOP = BlockTags.create(new ResourceLocation("forestry", "mineable/scoop"));
        public static final TagKey<Block> MINEABLE_GRAFTER = BlockTags.create(new ResourceLocation("forestry", "mineable/grafter"));

        private Blocks() {}
    }

    private ForestryTags() {}
}
