// Stand-in for Create's BacktankItem: a chest piece holding air for diving and tools, with a placeable block form; called members only.
package com.simibubi.create.content.equipment.armor;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class BacktankItem extends ArmorItem {
    /** The block form that is placed and that carries the worn item's data. */
    public static class BacktankBlockItem extends BlockItem {
        private final Supplier<Item> actualItem;

        public BacktankBlockItem(Block block, Supplier<Item> actualItem, Properties properties) { super(block, properties); this.actualItem = actualItem; }

        public Item getActualItem() { return actualItem.get(); }
    }

    private final ResourceLocation textureLocation;
    private final Supplier<BacktankBlockItem> blockItem;

    public BacktankItem(ArmorMaterial material, Properties properties, ResourceLocation textureLocation, Supplier<BacktankBlockItem> blockItem) {
        super(material, ArmorItem.Type.CHESTPLATE, properties);
        this.textureLocation = textureLocation;
        this.blockItem = blockItem;
    }

    public BlockItem getBlock() { return blockItem.get(); }

    /** Backtanks wear: they take damage. */
    @Override public boolean m_41465_() { return true; }

    /** Forge: each tick the backtank is worn. */
    public void onArmorTick(ItemStack stack, Level level, Player player) {}
}
