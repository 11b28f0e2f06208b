/*
 * Defines the builder focus, which copies a material block over a shape chosen around the targeted
 * block, or builds a schematic in blueprint mode. The material is the other-hand stack if
 * BuilderPlacements allows it, and otherwise the block stored as picked on the wand. That pick is
 * set by right-clicking a slot with the wand, or by casting with m_6144_ set at a block that has
 * no block entity. Shape and blueprint settings share the wand's tf_builder tag, and placements
 * are only queued on the server.
 */
package me.evrimex.thaumacont.futures.foci;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.api.wands.ItemFocusBasic;
import me.evrimex.thaumacont.base.api.wands.placement.PlacementSettings;
import me.evrimex.thaumacont.base.api.wands.placement.PlacementShapes;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.FocusUpgrade;
import me.evrimex.thaumacont.base.content.TradeFocusItem;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class BuilderFocusItem extends ItemFocusBasic {

	public static final String SETTINGS = "tf_builder";

	public int color(ItemStack focus) {
		return 0x85EB93;
	}

	public String sortingPrefix() {
		return "FBU";
	}

	public int cooldownMillis(ItemStack focus) {
		return 250;
	}

	public Map<Aspect, Integer> costs(ItemStack focus) {
		var catalog = TCAspects.catalog();
		return Map.of(
				catalog.require("aer"), 5,
				catalog.require("terra"), 5,
				catalog.require("ordo"), 5);
	}

	/**
	 * Each rank from 1 to 5 offers frugal and enlarge, and rank 5 adds blueprint only while create
	 * is available; other ranks offer nothing.
	 */
	public List<FocusUpgrade> upgradesForRank(ItemStack focus, int rank) {
		if (rank < 1 || rank > 5)
			return List.of();
		var result = new ArrayList<>(List.of(FocusUpgrade.FRUGAL, FocusUpgrade.ENLARGE));
		if (rank == 5 && BuilderBlueprint.available())
			result.add(FocusUpgrade.require("thaumacont_futures:blueprint"));
		return result;
	}

	/**
	 * Traces 64 blocks along the look direction from the eye against outline shapes, ignoring
	 * fluids; callers must check the hit type.
	 */
	public static BlockHitResult target(Player player) {
		Vec3 eye = player.m_146892_();
		return player.m_9236_().m_45547_(new ClipContext(eye,
				eye.m_82549_(player.m_20154_().m_82490_(64)),
				ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
	}

	public static ItemStack picked(ItemStack wand) {
		return TradeFocusItem.picked(wand);
	}

	/**
	 * Picks whichever hand stack is not the wand, comparing by identity rather than by content.
	 */
	public static ItemStack other(Player p, ItemStack wand) {
		return p.m_21205_() == wand ? p.m_21206_() : p.m_21205_();
	}

	public static ItemStack material(Player p, ItemStack wand) {
		var other = other(p, wand);
		return BuilderPlacements.allowed(other) ? other : picked(wand);
	}

	/**
	 * Passes the enlarge level, the spell effect multiplier capped at 4, and a
	 * BuilderPlacements.replaceable test on each position to PlacementShapes.
	 */
	public List<BlockPos> selection(ItemStack wand, BlockHitResult hit, Player player) {
		return PlacementShapes.select(wand, SETTINGS, player.m_9236_(), hit, player.m_20182_(),
				((CastingWandItem) wand.m_41720_()).focusUpgrade(wand, FocusUpgrade.ENLARGE),
				Math.min(4.0, ((CastingWandItem) wand.m_41720_()).spellContext(wand, player).effectMultiplier()),
				pos -> BuilderPlacements.replaceable(player.m_9236_().m_8055_(pos)));
	}

	/**
	 * Rejected stacks return false and keep the previous pick.
	 */
	private boolean pick(ItemStack wand, ItemStack selected, Player p) {
		if (!BuilderPlacements.allowed(selected))
			return false;
		wand.m_41784_().m_128365_("Picked",
				selected.m_255036_(1).m_41739_(new CompoundTag()));
		p.m_5661_(Component.m_237110_("thaumacont_futures.focus.builder.selected",
				selected.m_41786_()), true);
		return true;
	}

	public boolean wandStackedOnSlot(ItemStack wand, ItemStack focus, Slot slot, ClickAction action, Player p) {
		return action == ClickAction.SECONDARY && pick(wand, slot.m_7993_(), p);
	}

	/**
	 * Always returns true. A Deployed flag on the other-hand stack sends presses to the shared
	 * placement settings even while a blueprint is selected.
	 */
	public boolean toggle(ItemStack wand, ItemStack focus, ServerPlayer p, boolean shifted) {
		// With a blueprint selected, cycles its rotation, or its mirroring when shifted
		if (!BuilderBlueprint.selected(p, wand) || BuilderFocusItem.other(p, wand).m_41784_().m_128471_("Deployed"))
		PlacementSettings.toggle(wand, SETTINGS, shifted, p);
		else {
			var tag = wand.m_41698_(SETTINGS);
			String field = shifted ? "bp_mirror" : "bp_rot";
			// Rotation cycles 0 to 3 and mirroring 0 to 2, so a stored bp_rot of 3 becomes 0.
			int value = (tag.m_128451_(field) + 1) % (shifted ? 3 : 4);
			tag.m_128405_(field, value);
			p.m_5661_(
					Component.m_237110_("thaumacont_futures.builder." + field, value), true);
		}
		return true;
	}

	/**
	 * The given hit is ignored and the look is re-traced. Blueprint casts succeed on the server
	 * without needing a block hit. On the client they fall through to the checks below, which do
	 * nothing there.
	 */
	public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player p,
			InteractionHand hand, BlockHitResult ignored) {
		var hit = target(p);
		boolean blueprint = BuilderBlueprint.selected(p, wand);
		if (blueprint && p instanceof ServerPlayer server) {
			BuilderBlueprint.cast(server, hand, wand, hit);
			return InteractionResultHolder.m_19096_(wand);
		}
		if (hit.m_6662_() != HitResult.Type.BLOCK)
			return InteractionResultHolder.m_19098_(wand);
		if (p.m_6144_()) {
			if (!level.f_46443_ && level.m_7702_(hit.m_82425_()) == null)
				pick(wand, level.m_8055_(hit.m_82425_()).getCloneItemStack(hit, level, hit.m_82425_(), p), p);
		} else if (p instanceof ServerPlayer server) {
			var material = material(p, wand);
			if (BuilderPlacements.allowed(material))
				BuilderPlacements.enqueue(server, hand, wand, hit, selection(wand, hit, p), material);
			else
				p.m_5661_(
						Component.m_237115_("thaumacont_futures.builder.no_material"), true);
		}
		return InteractionResultHolder.m_19092_(wand, level.f_46443_);
	}

}
