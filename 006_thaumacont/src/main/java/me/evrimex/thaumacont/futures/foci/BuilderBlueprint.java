/*
 * Gates and runs the builder focus's blueprint mode. The mode is available only when the create
 * mod is present at major version 6 or later. It counts as selected only when the attached focus
 * has the blueprint upgrade and the wand's other hand holds create:schematic. A cast asks
 * BuilderSchematics for a placement plan and hands it to BuilderPlacements, or tells the player no
 * blueprint applies when the plan is empty.
 */
package me.evrimex.thaumacont.futures.foci;

import java.util.Map;

import me.evrimex.thaumacont.base.content.FocusUpgrade;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.futures.compat.create.BuilderSchematics;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public class BuilderBlueprint {

	public static boolean available() {
		return ModList.get().getModContainerById("create")
				.map(m -> m.getModInfo().getVersion().getMajorVersion() >= 6)
				.orElse(false);
	}

	public static boolean selected(Player p, ItemStack wand) {
		ItemStack focus = WandFocusItem.attached(wand);
		return focus.m_41720_() instanceof BuilderFocusItem item && available()
				&& item.upgradeLevel(focus, FocusUpgrade.require("thaumacont_futures:blueprint").id) > 0
				&& "create:schematic".equals(String.valueOf(
						ForgeRegistries.ITEMS.getKey(BuilderFocusItem.other(p, wand).m_41720_())));
	}

	/**
	 * Returns the box's minimum corner. Clicking the +Y face of (10,64,10) with size (5,3,4) gives
	 * x 10-2=8, y 65, and z 10-1=9 by integer division, so (8,65,9). A negative normal ends the
	 * box just short of the clicked block: the bottom face at y 64 with height 3 gives minimum y
	 * 61.
	 */
	public static BlockPos anchorFor(BlockPos pos, Direction face, Vec3i size) {
		int[] min = new int[3];
		int[] origin = { pos.m_123341_(), pos.m_123342_(), pos.m_123343_() };
		int[] dims = { size.m_123341_(), size.m_123342_(), size.m_123343_() };
		int[] offsets = { face.m_122429_(), face.m_122430_(), face.m_122431_() };
		// Place past the clicked face along its normal, centred on the other axes
		for (int i = 0; i < 3; i++)
			min[i] = origin[i] + (offsets[i] > 0 ? 1 : offsets[i] < 0 ? -dims[i] : -(dims[i] - 1) / 2);
		return new BlockPos(min[0], min[1], min[2]);
	}

	public static Map<BlockPos, BuilderPlacements.Piece> plan(Player p, ItemStack wand, BlockHitResult hit) {
		if (!selected(p, wand))
			return Map.of();
		return BuilderSchematics.plan(p, wand, hit);
	}

	public static void cast(
			ServerPlayer p,
			InteractionHand hand,
			ItemStack wand,
			BlockHitResult hit) {
		Map<BlockPos, BuilderPlacements.Piece> plan = plan(p, wand, hit);
		if (plan.isEmpty()) {
			p.m_5661_(
					Component.m_237115_("thaumacont_futures.builder.no_blueprint"),
					true);
			return;
		}
		BuilderPlacements.plan(p, hand, wand, hit.m_82434_(), plan, true);
	}

}
