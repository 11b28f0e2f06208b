// Stand-in for Minecraft's BlockPlaceContext: a use that places a block; called members only.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(player.m_9236_(), player, hand, stack, hit);
        var clicked = player.m_9236_().m_8055_(hit.m_82425_());
        this.replaceClicked = clicked.m_60734_().m_6864_(clicked, this);
        this.relativePos = replaceClicked ? hit.m_82425_() : hit.m_82425_().m_121945_(hit.m_82434_());
    }

    public BlockPlaceContext(UseOnContext context) {
        this(context.m_43723_(), context.m_43724_(), context.m_43722_(),
                new net.minecraft.world.phys.BlockHitResult(context.m_43720_(), context.m_43719_(), context.m_8083_(), false));
    }

    /** canPlace: the block at the placing position may be replaced. */
    public boolean m_7059_() { return m_43725_().m_8055_(m_8083_()).m_60629_(this); }

    /** replacingClickedOnBlock: the clicked block is replaceable, so the new one takes its place. */
    public boolean m_7058_() { return replaceClicked; }

    /** getNearestLookingDirection: the direction nearest to where the player looks. */
    public net.minecraft.core.Direction m_7820_() {
        if (m_43723_() == null) return net.minecraft.core.Direction.NORTH;
        var look = m_43723_().m_20252_(1.0F);
        return net.minecraft.core.Direction.m_122372_(look.f_82479_, look.f_82480_, look.f_82481_);
    }

    /** getClickedPos: where the new block goes, the clicked block or the one beside it. */
    @Override
    public BlockPos m_8083_() { return relativePos; }
}
