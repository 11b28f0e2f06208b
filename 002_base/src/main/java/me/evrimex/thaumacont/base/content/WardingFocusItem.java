/*
 * The focus of warding: cast at a block, it wards it (TCArcane's warded block keeps the original
 * block and its owner, and nothing but the owner can break or change it); cast again by the owner,
 * it lifts the ward for free. Glass becomes warded glass. With the architect upgrade the cast
 * covers an area (ArchitectFocusItem), up to 3 blocks from the target on each axis and one more per
 * enlarge upgrade, which needs the architect upgrade first.
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class WardingFocusItem extends ArchitectFocusItem {
    private static final net.minecraft.tags.TagKey<net.minecraft.world.level.block.Block> GLASS =
            BlockTags.create(net.minecraft.resources.ResourceLocation.parse("forge:glass"));

    @Override
    public int color(ItemStack focus) {
        return 0xFFFF7E;
    }

    @Override
    public String ornamentTexture() {
        return "thaumacontinuum:item/focus_warding_orn";
    }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        return Map.of(TCAspects.catalog().require("terra"), 5, TCAspects.catalog().require("ordo"), 5);
    }

    /** Half a second between casts, so a second click cannot undo the first at once. */
    @Override
    public int cooldownMillis(ItemStack focus) {
        return 500;
    }

    @Override
    public List<FocusUpgrade> upgradesForRank(ItemStack focus, int rank) {
        if (rank < 1 || rank > RANKS) return List.of();
        if (rank == 2) return List.of(FocusUpgrade.FRUGAL, FocusUpgrade.ARCHITECT);
        return rank > 2 ? List.of(FocusUpgrade.FRUGAL, FocusUpgrade.ENLARGE) : List.of(FocusUpgrade.FRUGAL);
    }

    @Override
    public boolean canApplyUpgrade(ItemStack focus, Player player, FocusUpgrade upgrade, int rank) {
        if (upgrade == FocusUpgrade.ENLARGE && upgradeLevel(focus, FocusUpgrade.ARCHITECT.id) <= 0) return false;
        return super.canApplyUpgrade(focus, player, upgrade, rank);
    }

    @Override
    public int maximumArea(ItemStack focus) {
        return 3 + upgradeLevel(focus, FocusUpgrade.ENLARGE.id);
    }

    @Override
    public boolean volume() {
        return true;
    }

    /** Solid blocks without a block entity, other than warded ones, can be warded. */
    @Override
    protected boolean eligible(Level level, BlockPos origin, BlockPos position, Player player) {
        BlockState state = level.m_8055_(position);
        return !state.m_60795_() && state.m_60800_(level, position) >= 0 && level.m_7702_(position) == null;
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        if (block == null || !(wand.m_41720_() instanceof CastingWandItem casting)) return InteractionResultHolder.m_19098_(wand);
        BlockPos origin = block.m_82425_();
        if (level.m_7702_(origin) instanceof WardedBlockEntity ward) {
            if (!ward.ownedBy(player)) return InteractionResultHolder.m_19100_(wand);
            if (!level.f_46443_) ward.restore();
            return InteractionResultHolder.m_19092_(wand, level.f_46443_);
        }
        List<BlockPos> targets = blocks(wand, level, origin, block.m_82434_(), player);
        if (targets.isEmpty()) return InteractionResultHolder.m_19100_(wand);
        if (level.f_46443_) return InteractionResultHolder.m_19090_(wand);
        for (BlockPos pos : targets) {
            if (!casting.consumeForPlayer(wand, player, costs(attached(wand)), false, false, true)) break;
            BlockState original = level.m_8055_(pos);
            boolean glass = original.m_204336_(GLASS);
            level.m_7731_(pos, (glass ? TCArcane.WARDED_GLASS : TCArcane.WARDED).get().m_49966_(), 3);
            if (level.m_7702_(pos) instanceof WardedBlockEntity ward) ward.ward(original, player.m_20148_());
        }
        return InteractionResultHolder.m_19096_(wand);
    }
}
