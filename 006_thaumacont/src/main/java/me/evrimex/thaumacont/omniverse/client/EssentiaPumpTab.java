/*
 * Settings tab for the essentia pump upgrade with three toggles, for pump direction, working with
 * nearby tanks and pipes, and working with the hand. Each toggle reads and flips a boolean setting
 * in the container by key. While open, the tab also prints the container's pending amount whenever
 * it is above zero.
 */
package me.evrimex.thaumacont.omniverse.client;

import me.evrimex.thaumacont.omniverse.compat.backpack.EssentiaPumpContainer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeSettingsTab;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinition;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinitions;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ToggleButton;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.TranslationHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.UV;

public final class EssentiaPumpTab extends UpgradeSettingsTab<EssentiaPumpContainer> {
    public EssentiaPumpTab(EssentiaPumpContainer container, Position position, StorageScreenBase<?> screen) {
        super(container, position, (StorageScreenBase) screen,
                net.minecraft.network.chat.Component.m_237115_("item.thaumacont_omniverse.essentia_pump_upgrade"),
                net.minecraft.network.chat.Component.m_237115_("item.thaumacont_omniverse.essentia_pump_upgrade"));
        // 66 wide fits three 16 pixel buttons placed at offsets 3, 23 and 43.
        openTabDimension = new Dimension(66, 68);
        button("input", 3, new UV(144, 0), new UV(160, 0), "pump_input", "pump_output");
        button("adjacent", 23, new UV(0, 112), new UV(16, 112), "interact_with_tanks_and_pipes", "do_not_interact_with_tanks_and_pipes");
        button("hand", 43, new UV(208, 0), new UV(224, 0), "interact_with_hand", "do_not_interact_with_hand");
    }

    /**
     * Builds a two-state toggle from the on and off sprite coordinates and translated tooltips;
     * clicking writes the opposite of the current setting back to the container under the same
     * key.
     */
    private void button(String key, int offset, UV on, UV off, String onText, String offText) {
        ButtonDefinition.Toggle<Boolean> definition = ButtonDefinitions.createToggleButtonDefinition(
                ButtonDefinitions.getBooleanStateData(
                        GuiHelper.getButtonStateData(on, TranslationHelper.INSTANCE.translUpgradeButton(onText), Dimension.SQUARE_16, new Position(1, 1)),
                        GuiHelper.getButtonStateData(off, TranslationHelper.INSTANCE.translUpgradeButton(offText), Dimension.SQUARE_16, new Position(1, 1))));
        // The state supplier reads the container each frame, so the button follows the setting
        // even when it is changed elsewhere.
        addHideableChild(new ToggleButton(new Position(x + offset, y + 25), definition,
                button -> getContainer().setting(key, !getContainer().setting(key)), () -> getContainer().setting(key)));
    }

    /**
     * No slots belong to this tab.
     */
    protected void moveSlotsToTab() {
    }

    @Override
    protected void renderBg(net.minecraft.client.gui.GuiGraphics graphics, net.minecraft.client.Minecraft minecraft, int mouseX, int mouseY) {
        super.renderBg(graphics, minecraft, mouseX, mouseY);
        // Nothing is drawn for a zero pending amount, so the line shows only while an amount is
        // waiting.
        if (getContainer().isOpen() && getContainer().pending() > 0L) {
            var text = net.minecraft.network.chat.Component.m_237110_("omniverse.pump.pending", getContainer().pending());
            graphics.m_280614_(minecraft.f_91062_, text, x + 4, y + 48, 0xFF000000, false);
        }
    }
}
