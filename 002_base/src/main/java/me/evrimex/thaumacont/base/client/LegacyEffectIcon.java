/*
 * Draws 18-pixel effect icons from one sheet, in both the inventory list and the HUD. Column and
 * row are read at every draw, and the int constructor wraps fixed values.
 */
package me.evrimex.thaumacont.base.client;

import java.util.function.IntSupplier;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

public record LegacyEffectIcon(IntSupplier column, IntSupplier row) implements IClientMobEffectExtensions {
	public LegacyEffectIcon(int column, int row) {
		this(() -> column, () -> row);
	}

	private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/misc/potions.png");

	@Override
	public boolean renderInventoryIcon(MobEffectInstance effect, EffectRenderingInventoryScreen<?> screen, GuiGraphics graphics, int x, int y, int z) {
		// The cell origin is column*18 across and 198+row*18 down, so column 2, row 1 reads (36,
		// 216). The icon is drawn 7 pixels below the given y.
		LegacyGui.blit(graphics, TEXTURE, x, y + 7, column.getAsInt() * 18, 198 + row.getAsInt() * 18, 18, 18);
		return true;
	}

	@Override
	public boolean renderGuiIcon(MobEffectInstance effect, Gui gui, GuiGraphics graphics, int x, int y, float z, float alpha) {
		// The tint applies the effect's fade alpha and is reset to opaque afterwards, so later GUI
		// drawing is not faded.
		graphics.m_280246_(1, 1, 1, alpha);
		LegacyGui.blit(graphics, TEXTURE, x + 3, y + 3, column.getAsInt() * 18, 198 + row.getAsInt() * 18, 18, 18);
		graphics.m_280246_(1, 1, 1, 1);
		return true;
	}
}
