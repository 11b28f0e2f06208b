/*
 * The lightning summoner: held in use for two seconds (40 ticks), it calls a real lightning bolt
 * down on the block the user looks at (up to 64 blocks away), is used up by one, and the use ends.
 */
package me.evrimex.thaumacont.emt.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class LightningSummoner extends Item {
    public static final int CHARGE_TICKS = 40;

    public LightningSummoner() {
        super(new Item.Properties().m_41487_(16));
    }

    @Override public int m_8105_(ItemStack stack) { return 72000; }
    @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.BOW; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    /** The block the player looks at, as far as 64 blocks, or a miss. */
    public static BlockHitResult trace(Player player) {
        HitResult hit = player.m_19907_(64.0D, 1.0F, false);
        return hit instanceof BlockHitResult block ? block : BlockHitResult.m_82426_(hit.m_82450_(), player.m_6350_(), player.m_20183_());
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remaining) {
        if (!(entity instanceof Player player) || m_8105_(stack) - remaining < CHARGE_TICKS) return;
        BlockHitResult hit = trace(player);
        if (!level.f_46443_ && hit.m_6662_() == HitResult.Type.BLOCK) {
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            bolt.m_146884_(Vec3.m_82539_(hit.m_82425_()));
            level.m_7967_(bolt);
        }
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        player.m_5810_();
    }
}
