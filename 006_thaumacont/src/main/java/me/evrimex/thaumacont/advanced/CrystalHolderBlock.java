/*
 * Turns the blocks below this holder into a microlith multiblock when a wand is used on it.
 * structure lists each required position relative to the holder, flagged by which multiblock block
 * it becomes. onWandUseFirst checks every position for loading, permission and the expected block,
 * and gives up at the first mismatch. Only when all 35 positions pass does the server replace them
 * all and show rune effects. The other wand callbacks do nothing.
 */
package me.evrimex.thaumacont.advanced;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import me.evrimex.thaumacont.base.content.WandInteractable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/** Crystal holder that turns the microlith structure below it into a multiblock on wand use. */
public class CrystalHolderBlock extends Block implements WandInteractable {
    public CrystalHolderBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(1.5f).m_60999_());
    }

    /** True marks positions that become the model multiblock block. */
    public static Map<BlockPos, Boolean> structure(BlockPos holder) {
        // Insertion order fixes the order in which blocks are placed later. No two puts share a
        // key, so nothing is overwritten.
        Map<BlockPos, Boolean> positions = new LinkedHashMap<>();
        for (int x = -1; x <= 1; x++) {
            for (int y = -4; y <= -2; y++) {
                // The core is a 3x3x3 cube two to four blocks below the holder. Only its top layer
                // (y-2) is flagged true, which gives 9 true and 18 false entries.
                for (int z = -1; z <= 1; z++) positions.put(holder.m_7918_(x, y, z), y == -2);
            }
        }
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            // Eight outer pieces, all flagged true: one two blocks out on each side at y-4, and
            // one directly beside the block under the holder at y-1. None of them falls inside the
            // core, so the map ends with 35 entries.
            positions.put(holder.m_6625_(4).m_5484_(direction, 2), true);
            positions.put(holder.m_7495_().m_121945_(direction), true);
        }
        return positions;
    }

    @Override
    public InteractionResult onWandUseFirst(ItemStack wand, UseOnContext context) {
        if (!ATConfig.enabled("microlith")) return InteractionResult.PASS;
        net.minecraft.world.level.Level level = context.m_43725_();
        Player player = context.m_43723_();
        if (player == null) return InteractionResult.PASS;
        BlockPos origin = context.m_8083_();
        Map<BlockPos, Boolean> positions = structure(origin);
        if (!level.m_7966_(player, origin)) return InteractionResult.FAIL;
        for (BlockPos p : positions.keySet()) {
            // Any unloaded or disallowed position fails the whole use before a single block is
            // changed.
            if (!level.m_46805_(p) || !level.m_7966_(player, p) || !player.m_36204_(p, context.m_43719_(), wand))
                return InteractionResult.FAIL;
            // Marks the eight outer pieces. Core positions have |dx| and |dz| of at most 1 and sit
            // at y-2 or lower, so they never match. For a holder at (0,64,0), the piece at
            // (2,60,0) matches through |dx| == 2.
            boolean side = Math.abs(p.m_123341_() - origin.m_123341_()) == 2
                    || Math.abs(p.m_123343_() - origin.m_123343_()) == 2 || p.m_123342_() == origin.m_123342_() - 1;
            var state = level.m_8055_(p);
            var id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
            // A block with no registry key is never cosmetic. A block only counts when its
            // namespace is thaumacontinuum and its path is one of the six listed names.
            boolean cosmetic = id != null && id.m_135827_().equals("thaumacontinuum") && Set.of(
                    "obsidian_tile", "obsidian_totem", "arcane_stone", "arcane_stone_bricks",
                    "thaumium_block", "arcane_wood").contains(id.m_135815_());
            // Outer pieces must be one of the cosmetic blocks, and core positions must be
            // Blocks.f_50080_. A position holding any block entity fails either way.
            if (level.m_7702_(p) != null || !(side ? cosmetic : state.m_60713_(Blocks.f_50080_))) return InteractionResult.FAIL;
        }
        // Blocks are only changed on the server. The client falls through to the shared return
        // without touching the world.
        if (!level.f_46443_) {
            positions.forEach((p, cosmeticSlot) -> {
                // This follows the map's flag, not side. That means the top core layer, which is
                // not a side piece, also becomes the model multiblock.
                level.m_46597_(p, (cosmeticSlot ? AdvancedThaumaturgy.MICROLITH_MODEL_MULTIBLOCK : AdvancedThaumaturgy.MICROLITH_MULTIBLOCK).get().m_49966_());
                ATNetwork.blockRunes(level, p, 1, 0, 1, 15, 0.05f);
            });
            player.m_5661_(Component.m_237115_("thaumacont_advanced.structure_wip"), false);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * The other wand callbacks are no-ops, so this block reacts only to onWandUseFirst.
     */
    @Override public Optional<ItemStack> onWandUse(net.minecraft.world.level.Level level, ItemStack wand, Player player) { return Optional.empty(); }
    @Override public void onWandUseTick(ItemStack wand, Player player, int remaining) { }
    @Override public void onWandRelease(ItemStack wand, net.minecraft.world.level.Level level, Player player, int remaining) { }
}
