// Stand-in for AE2's FacadeItem: a facade, the look of a block (named in its tag) laid over a cable; called members only.
package appeng.items.parts;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class FacadeItem extends Item {
    public FacadeItem(Item.Properties properties) { super(properties); }

    /** The default state of the block named under the tag's "item", air when it names none. */
    public BlockState getTextureBlockState(ItemStack facade) {
        ResourceLocation id = facade.m_41782_() ? ResourceLocation.m_135820_(facade.m_41783_().m_128461_("item")) : null;
        Block block = id == null ? null : ForgeRegistries.BLOCKS.getValue(id);
        return (block == null ? Blocks.f_50016_ : block).m_49966_();
    }
}
