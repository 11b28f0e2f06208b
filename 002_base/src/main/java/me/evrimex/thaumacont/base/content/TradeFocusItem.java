/*
 * The focus of equal trade: sneak-use it on a block to pick that block (kept on the wand under
 * "Picked"); cast at another block, it swaps that block for one of the picked kind from the
 * player's inventory, dropping the old block, at a little vis per swap. picked reads the choice.
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Every rank from 1 to RANKS offers the same two upgrades, frugal and enlarge; a rank of 0 or
 * above RANKS gets an empty list.
 */
public class TradeFocusItem extends WandFocusItem {
    @Override
    public int color(ItemStack focus) {
        return 0x8080C0;
    }

    @Override
    public String ornamentTexture() {
        return "thaumacontinuum:item/focus_trade_orn";
    }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        return Map.of(TCAspects.catalog().require("ordo"), 5, TCAspects.catalog().require("perditio"), 5, TCAspects.catalog().require("terra"), 5);
    }

    @Override
    public List<FocusUpgrade> upgradesForRank(ItemStack focus, int rank) {
        return rank < 1 || rank > RANKS ? List.of() : List.of(FocusUpgrade.FRUGAL, FocusUpgrade.ENLARGE);
    }

    /** The block item picked on this wand, or the empty stack. */
    public static ItemStack picked(ItemStack wand) {
        // A wand with no tag, or whose "Picked" entry is missing or not a compound, has picked
        // nothing, so callers get the shared empty stack rather than null.
        if (!wand.m_41782_() || !wand.m_41783_().m_128425_("Picked", Tag.TAG_COMPOUND)) return ItemStack.f_41583_;
        return ItemStack.m_41712_(wand.m_41783_().m_128469_("Picked"));
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        // Only a block hit made with a casting wand can be traded; anything else passes, so other
        // uses of the item still run.
        if (block == null || !(wand.m_41720_() instanceof CastingWandItem casting)) return InteractionResultHolder.m_19098_(wand);
        BlockPos pos = block.m_82425_();
        BlockState target = level.m_8055_(pos);
        if (player.m_6144_()) {
            ItemStack pick = new ItemStack(target.m_60734_());
            // A block with no item form gives an empty stack, which would leave nothing to place
            // later, so the pick fails and the earlier choice stays.
            if (pick.m_41619_()) return InteractionResultHolder.m_19100_(wand);
            wand.m_41784_().m_128365_("Picked", pick.m_41739_(new CompoundTag()));
            return InteractionResultHolder.m_19092_(wand, level.f_46443_);
        }
        ItemStack picked = picked(wand);
        // The swap needs a picked block item, a target that is a different block, a target that
        // can be broken at all (negative hardness marks unbreakable blocks) and a target with no
        // block entity.
        if (!(picked.m_41720_() instanceof BlockItem blockItem) || target.m_60713_(blockItem.m_40614_())
                || target.m_60800_(level, pos) < 0 || level.m_7702_(pos) != null) return InteractionResultHolder.m_19100_(wand);
        int slot = -1;
        // The first slot holding the picked item is the one spent; the loop stops as soon as slot
        // is set.
        for (int i = 0; i < player.m_150109_().m_6643_() && slot < 0; i++) if (player.m_150109_().m_8020_(i).m_150930_(blockItem)) slot = i;
        // Creative players may swap without holding the block.
        if (slot < 0 && !player.m_150110_().f_35937_) return InteractionResultHolder.m_19100_(wand);
        // The client stops here with success so the hand swings, while vis, the world and the
        // inventory change only on the server.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(wand);
        if (!casting.consumeForPlayer(wand, player, costs(attached(wand)), false, false, true)) return InteractionResultHolder.m_19100_(wand);
        // Destroying first, with drops on and the player as the breaker, returns the old block as
        // items before the new one goes in.
        level.m_46953_(pos, true, player);
        // Flag 3 updates neighbours and sends the change to clients.
        level.m_7731_(pos, blockItem.m_40614_().m_49966_(), 3);
        // slot is -1 only for creative players, and they are not charged a block.
        if (slot >= 0 && !player.m_150110_().f_35937_) player.m_150109_().m_8020_(slot).m_41774_(1);
        return InteractionResultHolder.m_19096_(wand);
    }
}
