/*
 * Block item for the cultist banner whose name and rendering depend on the color kept in its tag.
 * Colored stacks get a per-color translation key, and on the client rendering goes through the
 * shared banner item renderer.
 */
package me.evrimex.thaumacont.base.content;

import java.util.function.Consumer;

import me.evrimex.thaumacont.base.client.CultistBannerRenderer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class CultistBannerItem extends LegacyWoodBlockItem {
    public CultistBannerItem(final Block block) {
        super(block, new Item.Properties());
    }

    @Override
    public String m_5671_(final ItemStack stack) {
        final var color = CultistBannerBlockEntity.color(stack.m_41783_());
        // Uses the same 0..15 check as the block entity. Color 5 gives
        // block.thaumacontinuum.cultist_banner.5, and an uncolored or invalid stack keeps the
        // parent key.
        return color < 0 ? super.m_5671_(stack) : "block.thaumacontinuum.cultist_banner." + color;
    }

    @Override
    public void initializeClient(final Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return CultistBannerRenderer.itemRenderer();
            }
        });
    }

}
