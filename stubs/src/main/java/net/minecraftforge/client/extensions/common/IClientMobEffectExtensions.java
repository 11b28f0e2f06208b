// Stand-in for Forge's IClientMobEffectExtensions: an effect's client-side display hooks; called members only.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.world.effect.MobEffectInstance;

public interface IClientMobEffectExtensions {
	/** Draws the effect's icon in the inventory; true when it drew it. */
	default boolean renderInventoryIcon(MobEffectInstance effect, EffectRenderingInventoryScreen<?> screen, GuiGraphics graphics, int x, int y, int z) {
		return false;
	}

	/** Draws the effect's icon on the HUD; true when it drew it. */
	default boolean renderGuiIcon(MobEffectInstance effect, Gui gui, GuiGraphics graphics, int x, int y, float z, float alpha) {
		return false;
	}
}
