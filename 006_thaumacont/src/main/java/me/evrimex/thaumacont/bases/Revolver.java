/*
 * The revolver: use fires a RevolverBullet, sneak-use opens its menu. Shots are paid for in
 * essentia phials taken from the shooter's inventory: one phial loads shotsPerEssentia shots into
 * the stack's "Shots" count, and a gun whose upgrades make shots free (-1) loads nothing. Each
 * shot turns the cylinder by 60 degrees ("BarrelRotation") and gives a short cooldown.
 */
package me.evrimex.thaumacont.bases;

import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.bases.api.RevolverUpgrades;
import me.evrimex.thaumacont.bases.client.RevolverRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.network.NetworkHooks;

public final class Revolver extends Item {
	public Revolver() {
		super(new Properties().m_41487_(1));
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack gun = player.m_21120_(hand);
		if (level.f_46443_) return InteractionResultHolder.m_19090_(gun);
		if (player.m_6144_()) {
			int slot = hand == InteractionHand.MAIN_HAND ? player.m_150109_().f_35977_ : -1;
			NetworkHooks.openScreen((ServerPlayer) player, new SimpleMenuProvider((id, inventory, user) -> new Menu(id, inventory, slot), gun.m_41786_()), buffer -> buffer.m_130130_(slot));
			return InteractionResultHolder.m_19090_(gun);
		}
		if (!load(player, gun)) return InteractionResultHolder.m_19100_(gun);
		level.m_7967_(new RevolverBullet(level, player, gun));
		CompoundTag tag = gun.m_41784_();
		tag.m_128347_("BarrelRotation", (tag.m_128459_("BarrelRotation") + 60.0) % 360.0);
		player.m_36335_().m_41524_(this, 10);
		return InteractionResultHolder.m_19090_(gun);
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		consumer.accept(new IClientItemExtensions() {
			@Override
			public BlockEntityWithoutLevelRenderer getCustomRenderer() {
				return RevolverRenderer.instance();
			}
		});
	}

	/** Takes one loaded shot, loading a phial first when none is left; false when nothing can be fired. */
	private static boolean load(Player player, ItemStack gun) {
		int perEssentia = RevolverUpgrades.shotsPerEssentia(gun);
		if (perEssentia == -1 || player.m_150110_().f_35937_) return true;
		CompoundTag tag = gun.m_41784_();
		if (tag.m_128451_("Shots") <= 0) {
			Inventory inventory = player.m_150109_();
			int phial = -1;
			for (int i = 0; i < inventory.m_6643_() && phial < 0; i++) if (inventory.m_8020_(i).m_150930_(TCItems.ESSENTIA_PHIAL.get())) phial = i;
			if (phial < 0) return false;
			inventory.m_8020_(phial).m_41774_(1);
			ItemStack empty = new ItemStack(TCItems.EMPTY_PHIAL.get());
			if (!player.m_36356_(empty)) player.m_36176_(empty, false);
			tag.m_128405_("Shots", perEssentia);
		}
		tag.m_128405_("Shots", tag.m_128451_("Shots") - 1);
		return true;
	}

	/** The revolver's view over the player's inventory; gunSlot is the hotbar slot that holds the gun, or -1. */
	public static final class Menu extends AbstractContainerMenu {
		public final int gunSlot;

		public Menu(int id, Inventory inventory, FriendlyByteBuf data) {
			this(id, inventory, data.m_130242_());
		}

		public Menu(int id, Inventory inventory, int gunSlot) {
			super(Content.REVOLVER_MENU.get(), id);
			this.gunSlot = gunSlot;
			for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + (r + 1) * 9, 8 + c * 18, 84 + r * 18));
			// The gun's own slot can't be taken while the menu is open.
			for (int c = 0; c < 9; c++) m_38897_(c != gunSlot ? new Slot(inventory, c, 8 + c * 18, 142) : new Slot(inventory, c, 8 + c * 18, 142) {
				@Override public boolean m_8010_(Player player) { return false; }
			});
		}

		@Override
		public boolean m_6875_(Player player) {
			return gunSlot < 0 || player.m_150109_().m_8020_(gunSlot).m_41720_() instanceof Revolver;
		}

		@Override
		public ItemStack m_7648_(Player player, int index) {
			return ItemStack.f_41583_;
		}
	}
}
