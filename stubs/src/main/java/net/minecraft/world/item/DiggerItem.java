// Stand-in for Minecraft's DiggerItem: a tiered tool that mines its blocks faster; called members only.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends TieredItem {
    private final TagKey<Block> blocks;
    protected final float speed;
    private final float attackDamage;

    public DiggerItem(float damage, float speed, Tier tier, TagKey<Block> blocks, Properties properties) {
        super(tier, properties);
        this.blocks = blocks;
        this.speed = tier.m_6624_();
        this.attackDamage = damage + tier.m_6631_();
    }

    /** getDestroySpeed: the tier's speed on the tool's blocks. */
    public float m_8102_(ItemStack stack, BlockState state) { return state.m_204336_(blocks) ? speed : 1.0F; }

    /** getAttackDamage. */
    public float m_40338_() { return attackDamage; }
}
