/*
 * The meteor and comet boots. Meteor boots take the fall for their wearer and strike the creatures
 * around the landing with the fall's force; comet boots keep their wearer swift. ExplorationEvents
 * carries out both.
 */
package me.evrimex.thaumacont.exploration;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;

public class ExplorationBoots extends ArmorItem {
    public final boolean meteor;

    public ExplorationBoots(boolean meteor) {
        super(ArmorMaterials.IRON, ArmorItem.Type.BOOTS, new Item.Properties());
        this.meteor = meteor;
    }
}
