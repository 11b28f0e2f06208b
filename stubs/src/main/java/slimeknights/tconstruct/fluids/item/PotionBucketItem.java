// Stand-in for Tinkers' Construct's PotionBucketItem: a bucket holding a potion; called members only.
package slimeknights.tconstruct.fluids.item;

import net.minecraft.world.item.Item;

public class PotionBucketItem extends Item {
    public PotionBucketItem(Properties properties) { super(properties); }
}
