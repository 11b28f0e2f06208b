// Stand-in for Immersive Engineering's DrillheadItem: a drill head of given size, depth, tier, speed and durability that wears as the drill digs; called members only.
package blusunrize.immersiveengineering.common.items;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;

/**
 * A drill head whose wear is an integer in the stack's tag, read as zero without a tag and raised
 * by damageHead, with fixed stats held in a DrillHeadPerm.
 */
public class DrillheadItem extends Item {
    public final DrillHeadPerm perms;

    public DrillheadItem(DrillHeadPerm perms) {
        super(new Properties().m_41487_(1));
        this.perms = perms;
    }

    public void damageHead(ItemStack head, int amount) { setHeadDamage(head, getHeadDamage(head) + amount); }

    public int getHeadDamage(ItemStack head) { return head.m_41782_() ? head.m_41783_().m_128451_("headDamage") : 0; }

    public void setHeadDamage(ItemStack head, int damage) { head.m_41784_().m_128405_("headDamage", damage); }

    public int getMaximumHeadDamage(ItemStack head) { return perms.maxDamage; }

    /** What a drill head can do. */
    public static class DrillHeadPerm {
        final String name;
        final TagKey<Item> repairMaterial;
        final int drillSize, drillDepth, drillAttack, maxDamage;
        final Tier drillTier;
        final float drillSpeed;
        final ResourceLocation texture;

        public DrillHeadPerm(String name, TagKey<Item> repairMaterial, int drillSize, int drillDepth, Tier drillTier, float drillSpeed, int drillAttack, int maxDamage, ResourceLocation texture) {
            this.name = name; this.repairMaterial = repairMaterial; this.drillSize = drillSize; this.drillDepth = drillDepth;
            this.drillTier = drillTier; this.drillSpeed = drillSpeed; this.drillAttack = drillAttack; this.maxDamage = maxDamage; this.texture = texture;
        }
    }
}
