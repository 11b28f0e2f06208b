/*
 * Lets a builder focus with the ender_link upgrade draw materials from a bound container. bind
 * writes the target's dimension, position, face and kind into the focus's tf_link tag, or clears
 * it. remote later turns that tag into a Source, limited by upgrade rank, which pulls matching
 * items through the ae2 path or an item handler. unavailable throttles the link warning for each
 * player.
 */
package me.evrimex.thaumacont.futures.foci;

import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.FocusUpgrade;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.futures.compat.ae2.InterfaceMaterials;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fml.ModList;

public class BuilderLink {

	private static final TicketType<ChunkPosKey> TICKET = TicketType.m_9465_("thaumacont_futures:ender_link",
			Comparator.comparingLong(ChunkPosKey::position), 40);

	private record ChunkPosKey(long position) {
	}

	/**
	 * extract returns how many of the item were taken, or would be taken with sim, up to count.
	 */
	public interface Source {
		int extract(ItemStack item, int count, boolean sim);

	}

	public static int level(ItemStack focus) {
		return focus.m_41720_() instanceof BuilderFocusItem b
				? b.upgradeLevel(focus, FocusUpgrade.require("thaumacont_futures:ender_link").id)
				: 0;
	}

	/**
	 * Binding needs a casting wand that is not a virtual conduit, a focus with ender_link, and a
	 * player passing both state checks; removal also needs m_6144_ set. A new link re-traces at
	 * block reach and needs permission, a block entity and an uncanceled right-click event.
	 */
	public static void bind(ServerPlayer p, InteractionHand hand, boolean remove) {
		var w = p.m_21120_(hand);
		var f = WandFocusItem.attached(w);
		if (!(w.m_41720_() instanceof CastingWandItem cast) || cast.isVirtualConduit(w) || level(f) <= 0 || p.m_5833_() || !p.m_6084_())
			return;
		if (remove) {
			if (!p.m_6144_())
				return;
			f.m_41749_("tf_link");
		} else {
			if (!(p.m_19907_(p.getBlockReach(), 0, false) instanceof BlockHitResult hit) || hit.m_6662_() != HitResult.Type.BLOCK)
				return;
			BlockPos pos = hit.m_82425_();
			ServerLevel world = p.m_284548_();
			var be = world.m_7702_(pos);
			if (!world.m_7966_(p, pos) || be == null || ForgeHooks.onRightClickBlock(p, hand, pos, hit).isCanceled())
				return;
			// Targets that fail the ae2 check and have no item handler on the hit face are not
			// linked.
			boolean ae = network(be, hit.m_82434_());
			if (!ae && !be.getCapability(ForgeCapabilities.ITEM_HANDLER, hit.m_82434_()).isPresent())
				return;
			var tag = new CompoundTag();
			tag.m_128359_("dim", world.m_46472_().m_135782_().toString());
			tag.m_128365_("pos", NbtUtils.m_129224_(pos));
			tag.m_128359_("face", hit.m_82434_().m_122433_());
			tag.m_128359_(
					"kind",
					ae ? "ae2" : "item_handler");
			f.m_41784_().m_128365_("tf_link", tag);
		}
		// The edited focus is attached back onto the wand before the inventory and container are
		// updated and the player is told.
		WandFocusItem.attach(w, f);
		p.m_150109_().m_6596_();
		p.f_36096_.m_38946_();
		p.m_5661_(
				Component.m_237115_("thaumacont_futures.builder." + (remove ? "unlinked" : "linked")), true);
	}

	private static boolean network(BlockEntity be, Direction face) {
		return ModList.get().isLoaded("ae2") && InterfaceMaterials.unmarked(be, face);
	}

	/**
	 * Weak keys let player objects be collected, and the -100 default lets a first warning through
	 * at any non-negative time.
	 */
	private static final Map<ServerPlayer, Long> WARNED = new WeakHashMap<>();

	public static void unavailable(ServerPlayer p) {
		long now = p.m_9236_().m_46467_();
		// Warnings less than 100 of the level's time after the last one are dropped.
		if (now - WARNED.getOrDefault(p, -100L) < 100L)
			return;
		p.m_5661_(Component.m_237115_("thaumacont_futures.builder.link_unavailable"), true);
		WARNED.put(p, now);
	}

	/**
	 * Returns null whenever the tag is missing or malformed, the link is out of reach, or its
	 * block entity is gone. Ranks above 3 act as 3, since the checks only test for below 3, equal
	 * to 1 or at least 2.
	 */
	public static Source remote(ServerPlayer p, ItemStack focus) {
		var tag = focus.m_41737_("tf_link");
		int rank = level(focus);
		if (tag == null || rank == 0)
			return null;
		var id = ResourceLocation.m_135820_(tag.m_128461_("dim"));
		// 10 is the compound tag type
		if (id == null || !tag.m_128425_("pos", 10))
			return null;
		var dim = ResourceKey.m_135785_(Registries.f_256858_, id);
		// Rank 1 reaches 128 blocks in the same dimension, rank 2 also loads the chunk, rank 3 crosses dimensions
		if (rank < 3 && !p.m_9236_().m_46472_().equals(dim))
			return null;
		var world = p.f_8924_.m_129880_(dim);
		var pos = NbtUtils.m_129239_(tag.m_128469_("pos"));
		var face = Direction.m_122402_(tag.m_128461_("face"));
		if (world == null || face == null || !world.m_6857_().m_61937_(pos) || (rank == 1 && p.m_20238_(Vec3.m_82512_(pos)) > 128 * 128))
			return null;
		if (rank >= 2) {
			var chunk = new ChunkPos(pos);
			// A ticket is added on every resolve, keyed by the packed position, so repeated calls
			// for the same block reuse one key.
			world.m_7726_().m_8387_(TICKET, chunk, 2, new ChunkPosKey(pos.m_121878_()));
			if (!world.m_46805_(pos))
				world.m_46865_(pos);
		}
		// Even after loading, the chunk must be present and the player permitted there; rank 1
		// never loads it.
		if (!world.m_46805_(pos) || !world.m_7966_(p, pos))
			return null;
		var be = world.m_7702_(pos);
		if (be == null)
			return null;
		if (network(be, face))
			return (item, count, sim) -> InterfaceMaterials.extract(be, face, p, item, count, sim);
		var handler = be.getCapability(ForgeCapabilities.ITEM_HANDLER, face).resolve().orElse(null);
		// Scans slots in order until count is met, counting only extracted stacks that still
		// match. A count of 10 over matching slots of 6 and 8 takes 6, then 4.
		return handler == null ? null : (item, count, sim) -> {
			int total = 0;
			for (int i = 0; i < handler.getSlots() && total < count; i++)
				if (ItemStack.m_150942_(handler.getStackInSlot(i), item)) {
					var extracted = handler.extractItem(i, count - total, sim);
					if (ItemStack.m_150942_(item, extracted))
						total += extracted.m_41613_();
				}
			return total;
		};
	}

}
