/*
 * Shows a settings sub-screen for the portable arcane terminal with four checkboxes, each starting
 * from a value stored on the terminal's item stack. Any toggle packs all four states into one int
 * and hands it to the menu, and a tab button showing the same stack returns to the parent screen.
 */
package me.evrimex.thaumacont.energistics.client;

import appeng.client.gui.AESubScreen;
import appeng.client.gui.widgets.AECheckbox;
import appeng.client.gui.widgets.TabButton;
import appeng.menu.SlotSemantics;

import de.mari_023.ae2wtlib.TextConstants;
import de.mari_023.ae2wtlib.wct.magnet_card.MagnetMode;

import me.evrimex.thaumacont.energistics.crafting.ArcaneTerminalMenu;
import me.evrimex.thaumacont.energistics.crafting.PortableArcaneHost;

final class ArcaneWirelessSettingsScreen
        extends AESubScreen<ArcaneTerminalMenu, UniversalArcaneScreen> {
    /**
     * Every checkbox shares the same callback, so a single click always resends the full set of
     * four flags, not only the one that changed.
     */
    private final AECheckbox pickBlock = this.widgets.addCheckbox("pickBlock", TextConstants.PICK_BLOCK,
            this::save);
    private final AECheckbox restock = this.widgets.addCheckbox("restock", TextConstants.RESTOCK, this::save);
    private final AECheckbox magnet = this.widgets.addCheckbox("magnet", TextConstants.MAGNET, this::save);
    private final AECheckbox pickupToME = this.widgets.addCheckbox("pickupToME", TextConstants.PICKUP_TO_ME,
            this::save);

    ArcaneWirelessSettingsScreen(UniversalArcaneScreen parent) {
        super(parent, "/screens/wtlib/wireless_terminal_settings.json");

        var stack = ((PortableArcaneHost) this.f_97732_.getHost()).getItemStack();
        this.widgets.add("back", new TabButton(stack, stack.m_41786_(), button -> this.returnToParent()));

        var tag = stack.m_41784_();
        this.pickBlock.setSelected(tag.m_128471_("pick_block"));
        this.restock.setSelected(tag.m_128471_("restock"));
        // Magnet and pickup-to-ME share one stored byte, so both are read together through
        // MagnetMode and split across two checkboxes.
        var magnet = MagnetMode.fromByte(tag.m_128445_("magnet_settings"));
        this.magnet.setSelected(magnet.magnet());
        this.pickupToME.setSelected(magnet.pickupToME());
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Runs after the base setup so the toolbox slots stay hidden while this sub-screen is
        // shown.
        this.setSlotsHidden(SlotSemantics.TOOLBOX, true);
    }

    private void save() {
        // Each checkbox owns one bit: pick block 1, restock 2, magnet 4, pickup-to-ME 8. For
        // example, pick block plus magnet gives 1 | 4 = 5.
        int settings = (this.pickBlock.isSelected() ? 1 : 0)
                | (this.restock.isSelected() ? 2 : 0)
                | (this.magnet.isSelected() ? 4 : 0)
                | (this.pickupToME.isSelected() ? 8 : 0);
        this.f_97732_.wirelessSettings(settings);
    }
}
