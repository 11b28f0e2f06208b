/*
 * The item of a block whose look comes from its block entity renderer (machines, node modifier,
 * wandbench, creative node, altar deployer): drawn in hand and inventory by ATBlockRenderer.
 */
package me.evrimex.thaumacont.advanced;

import java.util.function.Consumer;

import me.evrimex.thaumacont.advanced.client.ATBlockRenderer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class RenderedBlockItem extends BlockItem {
    public RenderedBlockItem(Block block) { super(block, new Item.Properties()); }

    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() { @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() { return ATBlockRenderer.items(); } });
    }
}
