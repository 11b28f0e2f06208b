/*
 * The item form of a convenient tube; in hand it is drawn by the tube renderer
 * (ConvenientTubeRenderer.itemRenderer).
 */
package me.evrimex.thaumacont.omniverse.content;

import me.evrimex.thaumacont.base.content.EssentiaTubeItem;

import net.minecraft.world.level.block.Block;

public class ConvenientTubeItem extends EssentiaTubeItem
{
    public ConvenientTubeItem(Block block)
    {
        super(block);
    }
}
