/*
 * The focus of the portable hole: cast at a block, it opens a tunnel straight through the wall,
 * 8 blocks deep and 4 more per enlarge upgrade, by setting TCArcane's portable hole block in
 * place of each block (the hole block is what restores them). Blocks in BLACKLIST (eldritch stonework, the
 * infernal furnace and others) and unbreakable blocks stop the tunnel.
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class PortableHoleFocusItem extends WandFocusItem {
    public static final TagKey<Block> BLACKLIST = BlockTags.create(ResourceLocation.parse("thaumacontinuum:portable_hole_blacklist"));

    @Override
    public int color(ItemStack focus) {
        return 0x071438;
    }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        return Map.of(TCAspects.catalog().require("perditio"), 5);
    }

    @Override
    public List<FocusUpgrade> upgradesForRank(ItemStack focus, int rank) {
        return rank < 1 || rank > RANKS ? List.of() : List.of(FocusUpgrade.FRUGAL, FocusUpgrade.ENLARGE);
    }

    /** Whether the tunnel may pass through this block. */
    static boolean passable(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return !state.m_60795_() && !state.m_204336_(BLACKLIST) && state.m_60800_(level, pos) >= 0 && level.m_7702_(pos) == null;
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        if (block == null || !(wand.m_41720_() instanceof CastingWandItem casting)) return InteractionResultHolder.m_19098_(wand);
        BlockPos pos = block.m_82425_();
        if (!passable(level, pos)) return InteractionResultHolder.m_19100_(wand);
        if (level.f_46443_) return InteractionResultHolder.m_19090_(wand);
        if (!casting.consumeForPlayer(wand, player, costs(attached(wand)), false, false, true)) return InteractionResultHolder.m_19100_(wand);
        int depth = 8 + 4 * casting.focusUpgrade(wand, FocusUpgrade.ENLARGE);
        Block hole = TCArcane.PORTABLE_HOLE.get();
        for (int i = 0; i < depth && passable(level, pos); i++) {
            level.m_7731_(pos, hole.m_49966_(), 3);
            pos = pos.m_121945_(block.m_82434_().m_122424_());
        }
        return InteractionResultHolder.m_19096_(wand);
    }
}
