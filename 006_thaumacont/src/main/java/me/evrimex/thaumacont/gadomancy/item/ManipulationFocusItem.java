/*
 * A manipulation focus in item form: the randomization or the portal focus, as its block.
 */
package me.evrimex.thaumacont.gadomancy.item;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Rarity;

public class ManipulationFocusItem extends BlockItem {
    public ManipulationFocusItem(boolean portal) {
        super((portal ? Gadomancy.PORTAL_FOCUS : Gadomancy.RANDOMIZATION_FOCUS).get(), new Properties().m_41497_(portal ? Rarity.EPIC : Rarity.RARE));
    }
}
