/*
 * The deepslate form of each LegacyOreBlock index, tougher like deepslate ores are, under the id
 * "deepslate_" plus the stone ore's path.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class DeepslateOreBlock extends LegacyOreBlock {
    private static boolean registered;

    public DeepslateOreBlock(int metadata) {
        super(metadata, BlockBehaviour.Properties.m_60926_(Blocks.f_50069_).m_60913_(4.5f, 3).m_60918_(SoundType.f_56742_).m_60999_());
        registered = true;
    }
    /** The block id path of the deepslate form of ore index ore. */
    public static String name(int ore) { return "deepslate_" + path(ore); }
    /** Whether the deepslate ores exist in this game, so their items may be listed. */
    public static boolean enabled() { return registered; }
}
