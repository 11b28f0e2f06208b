// Stand-in for Minecraft's HoeItem: a digger for the blocks mineable with a hoe.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, int damage, float speed, Properties properties) {
        super(damage, speed, tier, BlockTags.f_144281_, properties);
    }
}
