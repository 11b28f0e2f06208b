/*
 * Wand focus that lifts an aura node out of the world into the focus's item tag and later places
 * it back as a new node. startBreak reads a node snapshot, merges its aspect charge into the
 * "nodeAspects" tag, records the type and modifier names, removes the block and reattaches the
 * updated focus to the wand. cast reads the same three keys, places a node block, pays the primal
 * costs, configures the node from the stored data and clears the keys. The tag is the only state
 * shared by the two steps, so a focus holds one node kind at a time.
 */
package me.evrimex.thaumacont.technomancy;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.api.aspects.AspectList;
import me.evrimex.thaumacont.base.api.nodes.NodeApi;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeModifier;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.FocusUpgrade;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.level.BlockEvent;

/** Captures an aura node into the focus and places it again elsewhere. */
public class FusionFocus extends WandFocusItem {
    @Override public int color(ItemStack focus) { return 0xFF5A20; }
    /**
     * Every primal aspect costs 3000, kept in catalog order by the LinkedHashMap; cast passes this
     * same map to consumeForPlayer twice, the two calls differing only in their last flag.
     */
    @Override public Map<Aspect, Integer> costs(ItemStack focus) {
        Map<Aspect, Integer> costs = new LinkedHashMap<>();
        for (Aspect primal : TCAspects.catalog().primals()) {
            costs.put(primal, 3000);
        }
        return costs;
    }
    /**
     * The rank is ignored, so every rank offers only FRUGAL.
     */
    @Override public List<FocusUpgrade> upgradesForRank(ItemStack focus, int rank) {
        return List.of(FocusUpgrade.FRUGAL);
    }
    @Override public String sortingPrefix() { return "thaumacont_technomancy_fusion"; }

    @Override
    public boolean startBreak(ItemStack wand, BlockPos pos, Player player) {
        ItemStack focus = attached(wand);
        if (!(focus.m_41720_() instanceof FusionFocus)
                || !(player.m_9236_().m_7702_(pos) instanceof AuraNodeBlockEntity node)) return false;
        // When f_46443_ is set this returns true without touching anything, so the ServerLevel
        // cast below only runs in the other case.
        if (player.m_9236_().f_46443_) return true;
        ServerLevel level = (ServerLevel) player.m_9236_();
        // A failed permission check or a cancelled BreakEvent stops the capture but still returns
        // true, and the focus tag stays exactly as it was.
        if (!level.m_7966_(player, pos) || !player.m_36204_(pos, Direction.UP, wand)
                || MinecraftForge.EVENT_BUS.post(
                        new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player))) {
            return true;
        }
        NodeApi.Snapshot snapshot = NodeApi.snapshot(node);
        CompoundTag storage = focus.m_41784_();
        String type = snapshot.type().name();
        // A node without a modifier is stored as the empty string, which cast turns back into
        // null.
        String modifier = snapshot.modifier() == null ? "" : snapshot.modifier().name();
        // A focus already holding a node only accepts more of the same kind
        if (storage.m_128441_("nodeType") && (!type.equals(storage.m_128461_("nodeType"))
                || !modifier.equals(storage.m_128461_("nodeModifier")))) return true;
        AspectAmounts amounts = AspectNbt.read(storage.m_128469_("nodeAspects"), TCAspects.catalog()).amounts();
        // Each aspect is added only up to the room left below 32767, e.g. 32000 stored plus a
        // charge of 1000 adds just 767 and the rest is dropped.
        for (var entry : snapshot.charge().unwrap().view().entrySet()) {
            amounts.add(entry.getKey(), Math.min(entry.getValue(),
                    32767 - amounts.amount(entry.getKey())));
        }
        CompoundTag saved = new CompoundTag();
        AspectNbt.write(saved, amounts);
        storage.m_128365_("nodeAspects", saved);
        storage.m_128359_("nodeType", type);
        storage.m_128359_("nodeModifier", modifier);
        // The updated focus is attached to the wand again only when the block removal reports
        // success.
        if (level.m_7471_(pos, false)) attach(wand, focus);
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wandStack, Level level, Player player,
                                                   InteractionHand hand, BlockHitResult hit) {
        ItemStack focus = attached(wandStack);
        if (!focus.m_41782_() || !focus.m_41783_().m_128441_("nodeType")
                || !(wandStack.m_41720_() instanceof CastingWandItem wand) || hit == null) {
            return InteractionResultHolder.m_19098_(wandStack);
        }
        // If the hit block's state passes m_247087_ the node takes its place; otherwise the target
        // is the neighbour on the face that was hit.
        BlockPos target = level.m_8055_(hit.m_82425_()).m_247087_()
                ? hit.m_82425_() : hit.m_82425_().m_121945_(hit.m_82434_());
        // All of these checks run before the f_46443_ test below, so both sides reach the same
        // failure result.
        if (!level.m_46805_(target) || !level.m_8055_(target).m_247087_() || level.m_151570_(target)
                || !level.m_6857_().m_61937_(target) || !level.m_7966_(player, target)
                || !player.m_36204_(target, hit.m_82434_(), wandStack)
                || !wand.consumeForPlayer(wandStack, player, costs(focus), false, false, false)) {
            return InteractionResultHolder.m_19100_(wandStack);
        }
        if (level.f_46443_) return InteractionResultHolder.m_19090_(wandStack);
        BlockSnapshot snapshot = BlockSnapshot.create(level.m_46472_(), level, target);
        if (ForgeEventFactory.onBlockPlace(player, snapshot, hit.m_82434_())) {
            return InteractionResultHolder.m_19100_(wandStack);
        }
        CompoundTag tag = focus.m_41783_();
        final AuraNodeType type;
        final AuraNodeModifier modifier;
        // Tag strings that name no enum constant fail the cast instead of throwing.
        try {
            type = AuraNodeType.valueOf(tag.m_128461_("nodeType"));
            modifier = tag.m_128461_("nodeModifier").isEmpty() ? null
                    : AuraNodeModifier.valueOf(tag.m_128461_("nodeModifier"));
        } catch (IllegalArgumentException invalid) { return InteractionResultHolder.m_19100_(wandStack); }
        AspectAmounts amounts = AspectNbt.read(tag.m_128469_("nodeAspects"), TCAspects.catalog()).amounts();
        // An empty aspect list fails before anything is placed; once placement succeeds the node
        // block exists before the final charge is made.
        if (amounts.isEmpty() || !level.m_7731_(target, TCArcane.AURA_NODE.get().m_49966_(), 3)) {
            return InteractionResultHolder.m_19100_(wandStack);
        }
        // If the placed block has no AuraNodeBlockEntity, success is returned with the focus tag
        // left intact.
        if (level.m_7702_(target) instanceof AuraNodeBlockEntity node) {
            // When this charge fails the block placed just above is removed again, so no node is
            // left without payment.
            if (!wand.consumeForPlayer(wandStack, player, costs(focus), false, false, true)) {
                level.m_7471_(target, false);
                return InteractionResultHolder.m_19100_(wandStack);
            }
            NodeApi.configure(node, AspectList.from(amounts), type, modifier, false);
            // Removing all three keys empties the focus, so the next startBreak accepts a node of
            // any kind.
            tag.m_128473_("nodeAspects");
            tag.m_128473_("nodeType");
            tag.m_128473_("nodeModifier");
            attach(wandStack, focus);
        }
        return InteractionResultHolder.m_19096_(wandStack);
    }
}
