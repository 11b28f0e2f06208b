/*
 * Supplies the storage mod's wood type for this mod's woods: any name other than greatwood gives
 * the silverwood log, and planks are looked up by name plus _planks.
 */
package me.evrimex.thaumacont.base.compat.functionalstorage;

import com.buuz135.functionalstorage.util.IWoodType;

import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.world.level.block.Block;

public record DrawerWood(String name) implements IWoodType {
    public String getName() { return name; }
    public Block getWood() { return name.equals("greatwood") ? TCArcane.GREATWOOD_LOG.get() : TCArcane.SILVERWOOD_LOG.get(); }
    public Block getPlanks() { return TCArcane.woodwork(name + "_planks"); }
}
