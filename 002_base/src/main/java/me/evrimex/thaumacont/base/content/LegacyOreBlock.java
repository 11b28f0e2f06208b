/*
 * The mod's ores, numbered as the original metadata: 0 cinnabar, 1 to 6 the air, fire, water,
 * earth, order and entropy infused stones (ShardType metadata plus one), 7 amber. Each index has a
 * block id (path), a forge ore tag (tag) and drops itself unless its loot table says otherwise.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class LegacyOreBlock extends Block {
    private final int metadata;

    public LegacyOreBlock(int metadata) { this(metadata, BlockBehaviour.Properties.m_60926_(Blocks.f_50069_).m_60913_(1.5f, 5).m_60999_()); }
    protected LegacyOreBlock(int metadata, Properties properties) { super(properties); this.metadata = metadata; }

    public int metadata() { return metadata; }
    /** The material word of the ore: cinnabar, amber, or the infused shard's material. */
    static String material(int ore) { return ore == 0 ? "cinnabar" : ore == 7 ? "amber" : ShardType.values()[ore - 1].material(); }
    /** The block id path of ore index ore. */
    public static String path(int ore) { return ore == 0 || ore == 7 ? material(ore) + "_ore" : material(ore) + "_infused_stone"; }
    /** The forge ore tag of ore index ore. */
    public static String tag(int ore) { return "forge:ores/" + (ore == 0 || ore == 7 ? material(ore) : "infused_" + material(ore)); }
}
