/*
 * The overchanter: a block whose menu holds one item; an item put in its slot has one enchantment
 * raised a level past what the enchanting table gives. An item is overchanted once (its
 * "Overchanted" tag), the first of its enchantments is the one raised, and the player pays COST
 * experience levels unless in creative. The item goes back to the player when the menu closes.
 */
package me.evrimex.thaumacont.bases;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import me.evrimex.thaumacont.base.content.DeviceSlotsMenu;

public final class Overchanter extends Block {
	/** Experience levels an overchant costs. */
	public static final int COST = 30;

	public Overchanter() {
		super(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F));
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		if (!level.f_46443_) NetworkHooks.openScreen((ServerPlayer) player, new SimpleMenuProvider((id, inventory, user) -> new Menu(id, inventory), Component.m_237115_("container.thaumacont_bases.overchanter")));
		return InteractionResult.SUCCESS;
	}

	public static final class Menu extends DeviceSlotsMenu {
		public Menu(int id, Inventory inventory, FriendlyByteBuf data) {
			this(id, inventory);
		}

		public Menu(int id, Inventory inventory) {
			super(Content.OVERCHANTER_MENU.get(), id, new SimpleContainer(1));
			addDeviceSlot(0, 80, 35);
			addPlayerSlots(inventory, 84);
			// The screen has no button: on the server, what is put in the slot is overchanted.
			((SimpleContainer) device).m_19164_(changed -> {
				if (inventory.f_35978_ instanceof ServerPlayer player) m_6366_(player, 0);
			});
		}

		@Override
		public boolean m_6875_(Player player) {
			return true;
		}

		/** Button 0 (and each change of the slot) overchants the item in the slot; false when it is not enchanted, already overchanted or unpaid. */
		@Override
		public boolean m_6366_(Player player, int button) {
			ItemStack stack = device.m_8020_(0);
			Map<Enchantment, Integer> levels = new LinkedHashMap<>(EnchantmentHelper.m_44831_(stack));
			if (button != 0 || levels.isEmpty() || stack.m_41782_() && stack.m_41783_().m_128471_("Overchanted")) return false;
			if (!player.m_150110_().f_35937_) {
				if (player.f_36078_ < COST) return false;
				player.m_6749_(-COST);
			}
			Enchantment first = levels.keySet().iterator().next();
			levels.put(first, levels.get(first) + 1);
			EnchantmentHelper.m_44865_(levels, stack);
			stack.m_41784_().m_128379_("Overchanted", true);
			device.m_6596_();
			return true;
		}

		@Override
		public void m_6877_(Player player) {
			super.m_6877_(player);
			m_150411_(player, device);
		}
	}
}
