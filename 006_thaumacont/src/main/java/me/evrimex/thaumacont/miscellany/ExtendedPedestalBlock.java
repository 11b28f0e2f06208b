/*
 * Pedestal block that creates an ExtendedPedestal entity, reports the block supplied at
 * construction as its base pedestal, and handles clicks itself. An empty hand takes items out,
 * output first. A held item is added to the input slot when it is empty or matches. All inventory
 * changes happen only where level.f_46443_ is false, and the result is built from that same flag.
 */
package me.evrimex.thaumacont.miscellany;

import java.util.List;
import java.util.function.Supplier;

import me.evrimex.thaumacont.base.api.crafting.InfusionAltarMaterials;
import me.evrimex.thaumacont.base.content.ArcanePedestalBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

public final class ExtendedPedestalBlock extends ArcanePedestalBlock implements InfusionAltarMaterials.PedestalVariant
{
    /**
     * Resolved on each basePedestal call, not at construction.
     */
    private final Supplier<? extends Block> base;

    public ExtendedPedestalBlock(Supplier<? extends Block> base)
    {
        this.base = base;
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params)
    {
        // Only the block equal to Miscellany.ARCANE uses the inherited drops. Any other instance
        // drops exactly one of itself.
        return this == Miscellany.ARCANE.get() ? super.m_49635_(state, params) : List.of(new ItemStack(this));
    }

    @Override public Block basePedestal() { return base.get(); }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ExtendedPedestal(pos, state); }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
        InteractionHand hand, BlockHitResult hit)
    {
        // Passes when the entity is not an ExtendedPedestal or the m_7966_ check refuses this
        // player.
        if (!(level.m_7702_(pos) instanceof ExtendedPedestal pedestal) || !level.m_7966_(player, pos))
            return InteractionResult.PASS;

        var held = player.m_21120_(hand);
        if (held.m_41619_())
        {
            // Empty hand takes the output first, then the input
            int slot = !pedestal.m_8020_(1).m_41619_() ? 1 : 0;
            // Both slots empty means there is nothing to take, so the click passes.
            if (pedestal.m_8020_(slot).m_41619_()) return InteractionResult.PASS;
            if (!level.f_46443_)
            {
                // Takes up to 64. If m_36054_ reports failure, the items are handed to m_36176_
                // instead of being lost.
                var out = pedestal.m_7407_(slot, 64);
                if (!player.m_150109_().m_36054_(out)) player.m_36176_(out, false);
            }
        }
        else
        {
            var current = pedestal.m_8020_(0);
            if (!current.m_41619_() && !ItemStack.m_150942_(current, held)) return InteractionResult.PASS;
            // Transfer amount is limited by what the player holds and by the room left under
            // min(64, m_41741_). Example: holding 20 with 50 already stored and limit 64 gives
            // min(20, 14) = 14.
            int count = Math.min(held.m_41613_(), Math.min(64, held.m_41741_()) - current.m_41613_());
            if (count <= 0) return InteractionResult.PASS;
            if (!level.f_46443_)
            {
                // The slot is set to the combined count and then the held stack shrinks by the
                // same amount. m_6836_ clamps again on its own.
                pedestal.m_6836_(0, held.m_255036_(current.m_41613_() + count));
                held.m_41774_(count);
                player.m_150109_().m_6596_();
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
