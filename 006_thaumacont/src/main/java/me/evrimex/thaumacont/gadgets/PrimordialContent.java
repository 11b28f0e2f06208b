/*
 * Registers the primordial gear set, the glove, the powerless pearl and the void metal block.
 */
package me.evrimex.thaumacont.gadgets;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Each entry hands over a supplier, so the items and the block are built when that supplier is
 * called, not during register.
 */
public final class PrimordialContent {
    public static void register() {
        // Registers primordial_sword, primordial_hammer and primordial_axe. tool has no hammer
        // case, so the hammer is the pickaxe built by its default branch.
        for (String kind : new String[] {"sword", "hammer", "axe"}) Content.ITEMS.register("primordial_" + kind, () -> PrimordialGear.tool(kind));
        // One armour item is registered per slot; PrimordialGear.pieces counts any of them that
        // are worn.
        Content.ITEMS.register("primordial_helmet", () -> new PrimordialGear.Armor(ArmorItem.Type.HELMET));
        Content.ITEMS.register("primordial_chestplate", () -> new PrimordialGear.Armor(ArmorItem.Type.CHESTPLATE));
        Content.ITEMS.register("primordial_leggings", () -> new PrimordialGear.Armor(ArmorItem.Type.LEGGINGS));
        Content.ITEMS.register("primordial_boots", () -> new PrimordialGear.Armor(ArmorItem.Type.BOOTS));
        Content.ITEMS.register("primordial_glove", () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
        // This is the item that infusionCompleted drops after a primordial infusion.
        Content.ITEMS.register("powerless_pearl", () -> new Item(new Item.Properties().m_41487_(1)));
        Content.block("void_metal_block", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(5F, 6F)));
    }

    private PrimordialContent() {}
}
