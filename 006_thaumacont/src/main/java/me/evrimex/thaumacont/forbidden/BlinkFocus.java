/*
 * The wand focus of blinking: cast, it carries its wielder along their look, up to RANGE blocks
 * or to the face of the block they look at, for a little aer and perditio.
 */
package me.evrimex.thaumacont.forbidden;

import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A focus whose cast takes its costs from the wand, then moves the player in a straight line along
 * their look, stopping short of the first solid block.
 */
public class BlinkFocus extends WandFocusItem {
    /**
     * The length of the ray in blocks, and also the full jump length when the ray hits nothing.
     */
    public static final double RANGE = 16;

    @Override
    public int color(ItemStack focus) {
        return 0x6A0DAD;
    }

    @Override
    public String ornamentTexture() {
        return "thaumacont_forbidden:item/focus_blink_orn";
    }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        return Map.of(TCAspects.catalog().require("aer"), 10, TCAspects.catalog().require("perditio"), 5);
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        if (!(wand.m_41720_() instanceof CastingWandItem casting)) return InteractionResultHolder.m_19098_(wand);
        // The client only reports success; the cost is paid and the player moved on the server.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(wand);
        if (!casting.consumeForPlayer(wand, player, costs(attached(wand)), false, false, true)) return InteractionResultHolder.m_19100_(wand);
        Vec3 eye = player.m_146892_(), look = player.m_20154_();
        // A ray from the eyes, RANGE blocks along the look, stopped by collision shapes and
        // passing through fluids.
        BlockHitResult hit = level.m_45547_(new ClipContext(eye, eye.m_82549_(look.m_82490_(RANGE)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // On a hit the target backs off half a block along the look, so the player is not put
        // inside the block: looking along +x and hitting at x=10.0 gives x=9.5.
        Vec3 to = hit.m_6662_() == HitResult.Type.MISS ? eye.m_82549_(look.m_82490_(RANGE)) : hit.m_82450_().m_82546_(look.m_82490_(0.5));
        // Landing on a top face puts the feet on that surface; otherwise the eyes end at the
        // target, so the feet are eye height below it.
        double feet = hit.m_6662_() != HitResult.Type.MISS && hit.m_82434_() == Direction.UP ? hit.m_82450_().f_82480_ : to.f_82480_ - player.m_20192_();
        player.m_6021_(to.f_82479_, feet, to.f_82481_);
        // Clears fall distance built up before the jump, so the landing does not count it as a
        // fall.
        player.f_19789_ = 0;
        return InteractionResultHolder.m_19096_(wand);
    }
}
