/*
 * Which Tinkers tools may mine bedrock, and where: a tool with the divine modifier (while the
 * Tinkers group is on), anywhere but the Outer Lands, whose maze walls stay whole, and never the
 * lowest layer of the world, so nobody digs into the void.
 */
package me.evrimex.thaumacont.omniverse.compat.tinkers;

import me.evrimex.thaumacont.base.content.EldritchMazeSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;

public final class BedrockMining
{
    private BedrockMining() {}

    public static boolean dimension(Level level)
    {
        return !EldritchMazeSavedData.isMazeDimension(level.m_46472_());
    }

    public static boolean pick(IToolStackView tool)
    {
        return ArcaneMaterials.enabled() && tool.getModifierLevel(ArcaneMaterials.DIVINE) > 0;
    }

    public static boolean allowed(IToolStackView tool, Level level, BlockPos pos)
    {
        return pick(tool) && dimension(level) && pos.m_123342_() > level.m_141937_();
    }
}
