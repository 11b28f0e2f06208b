/*
 * The focus of excavation: held on a block, it wears the block away and breaks it, paying vis each
 * tick it digs. Blocks in FAST_MATERIAL (soft earth, sand, gravel and the like) go at twice the
 * pace; potency digs faster, and the enlarge upgrade breaks the neighbours across the hit face too.
 * Unbreakable blocks and block entities are left alone. In an arcane bore, the dowsing upgrade
 * turns ores into native clusters (ArcaneBoreEquipment).
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.phys.HitResult;

public class ExcavationFocusItem extends WandFocusItem {
    /**
     * Blocks carrying this tag dig at twice the speed (the factor of 2 in usingTick), so the tag's
     * contents decide which blocks count as soft.
     */
    public static final TagKey<Block> FAST_MATERIAL = BlockTags.create(ResourceLocation.parse("thaumacontinuum:excavation_fast"));
    /**
     * Digging progress per player, keyed by UUID, so each player can wear down only one block at a
     * time; an entry is dropped when the aim leaves every block or the block breaks.
     */
    private static final Map<UUID, Progress> DIGGING = new ConcurrentHashMap<>();

    /**
     * done is the fraction worn away; the block breaks once it reaches 1.
     */
    private record Progress(BlockPos pos, float done) {}

    @Override
    public int color(ItemStack focus) {
        return 0x409038;
    }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        // Five each of three aspects, charged on every use tick because costPerTick is true.
        return Map.of(TCAspects.catalog().require("terra"), 5, TCAspects.catalog().require("perditio"), 5, TCAspects.catalog().require("ordo"), 5);
    }

    @Override
    public boolean costPerTick(ItemStack focus) {
        return true;
    }

    @Override
    public List<FocusUpgrade> upgradesForRank(ItemStack focus, int rank) {
        // Ranks outside 1 to RANKS offer nothing; ranks 1 and 2 offer frugal and potency, and rank
        // 3 and up add enlarge and dowsing.
        if (rank < 1 || rank > RANKS) return List.of();
        return rank >= 3 ? List.of(FocusUpgrade.FRUGAL, FocusUpgrade.POTENCY, FocusUpgrade.ENLARGE, FocusUpgrade.require(ArcaneBoreEquipment.DOWSING))
                : List.of(FocusUpgrade.FRUGAL, FocusUpgrade.POTENCY);
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        // Casting only begins continuous use and spends nothing; all digging and paying happen in
        // usingTick.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(wand);
    }

    @Override
    public void usingTick(ItemStack wand, Player player, int remaining) {
        Level level = player.m_9236_();
        // Digging runs on the server only, and only for a casting wand, whose vis and upgrade
        // helpers the steps below need.
        if (level.f_46443_ || !(wand.m_41720_() instanceof CastingWandItem casting)) return;
        HitResult hit = player.m_19907_(8.0D, 1.0F, false);
        if (!(hit instanceof BlockHitResult block) || hit.m_6662_() != HitResult.Type.BLOCK) {
            DIGGING.remove(player.m_20148_());
            return;
        }
        BlockPos pos = block.m_82425_();
        BlockState state = level.m_8055_(pos);
        float hardness = state.m_60800_(level, pos);
        // Air, unbreakable blocks (negative hardness) and blocks with a block entity are skipped
        // before any vis is spent, and the stored progress is left as it was.
        if (state.m_60795_() || hardness < 0 || level.m_7702_(pos) != null) return;
        // When vis runs short, the use stops, so the player must cast again.
        if (!casting.consumeForPlayer(wand, player, costs(attached(wand)), false, false, true)) {
            player.m_5810_();
            return;
        }
        Progress progress = DIGGING.get(player.m_20148_());
        // Progress carries over only while the same block stays under the aim; a new block starts
        // from zero.
        float done = progress != null && progress.pos().equals(pos) ? progress.done() : 0.0F;
        float speed = (1.0F + casting.focusPotency(wand, player)) * (state.m_204336_(FAST_MATERIAL) ? 2.0F : 1.0F);
        // With potency 0, a tagged block of hardness 0.5 gains 2 / 10 = 0.2 per tick and breaks on
        // the fifth; untagged hardness 1.5 with potency 1 gains 2 / 30 per tick, taking 15 ticks;
        // hardness under 0.05 breaks in one tick.
        done += speed / Math.max(1.0F, hardness * 20.0F);
        if (done < 1.0F) {
            DIGGING.put(player.m_20148_(), new Progress(pos, done));
            return;
        }
        // The entry is cleared before breaking, so the next tick starts fresh on whatever block is
        // hit.
        DIGGING.remove(player.m_20148_());
        level.m_46953_(pos, true, player);
        if (casting.focusUpgrade(wand, FocusUpgrade.ENLARGE) > 0) {
            Direction face = block.m_82434_();
            for (BlockPos other : ElementalShovelLayout.blocks(pos, face, player.m_6350_(), 0)) {
                BlockState around = level.m_8055_(other);
                float aroundHardness = around.m_60800_(level, other);
                // Neighbours break only if they are not harder than the centre block and are
                // neither unbreakable nor block entities; they cost no extra vis.
                if (!around.m_60795_() && aroundHardness >= 0 && aroundHardness <= hardness && level.m_7702_(other) == null) level.m_46953_(other, true, player);
            }
        }
    }
}
