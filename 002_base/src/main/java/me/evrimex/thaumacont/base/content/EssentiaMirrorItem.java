/*
 * The item form of an essentia mirror. Like the magic mirror it is linked to another mirror's
 * place (kept under "Destination", see ItemMirrorItem); a linked essentia mirror shows it (legacy
 * metadata 7, the unlinked one 6).
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class EssentiaMirrorItem extends BlockItem {
    public EssentiaMirrorItem(Block block) {
        super(block, new Item.Properties().m_41487_(1));
    }

    public static int legacyMetadata(ItemStack stack) {
        return ItemMirrorItem.readDestination(stack.m_41783_()) != null ? 7 : 6;
    }
}
