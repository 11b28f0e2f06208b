/*
 * Reads which hand a wand-area request names and acts on it on the server, for a non-null player
 * whose m_6084_ is true and m_5833_ false. An ElementalShovelItem in that hand has its orientation
 * stepped up by one. A non-sceptre CastingWandItem has its attached focus toggled. Whenever
 * something changes, the same m_6596_ and m_38946_ pair runs afterward.
 */
package me.evrimex.thaumacont.base.network;

import me.evrimex.thaumacont.base.content.ArchitectFocusItem;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.ElementalShovelItem;
import me.evrimex.thaumacont.base.content.ElementalShovelLayout;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public record WandAreaPacket(InteractionHand hand) {
	public void encode(FriendlyByteBuf buffer) {
		buffer.m_130068_(hand);
	}

	public static WandAreaPacket decode(FriendlyByteBuf buffer) {
		return new WandAreaPacket(buffer.m_130066_(InteractionHand.class));
	}

	public void handle(ServerPlayer player) {
		if (player == null || !player.m_6084_() || player.m_5833_())
			return;
		ItemStack wand = player.m_21120_(this.hand);
		if (wand.m_41720_() instanceof ElementalShovelItem) {
			ElementalShovelLayout.orientation(
				wand, ElementalShovelLayout.orientation(wand) + 1
			);
			player.m_150109_().m_6596_();
			player.f_36096_.m_38946_();
			return;
		}
		if (!(
			wand.m_41720_() instanceof CastingWandItem casting
			&& !casting.isSceptre(wand)
		)) return;
		ItemStack focus = WandFocusItem.attached(wand);
		// An ArchitectFocusItem always goes on to the update calls. Any other WandFocusItem does
		// so only when its toggle returns true. A focus that is neither ends the handler with no
		// update.
		if (focus.m_41720_() instanceof ArchitectFocusItem architect)
			architect.toggle(wand, player.m_6144_());
		else if (!(focus.m_41720_() instanceof WandFocusItem visualFocus)
			|| !visualFocus.toggle(wand, focus, player, player.m_6144_()))
			return;
		player.m_150109_().m_6596_();
		player.f_36096_.m_38946_();
	}
}
