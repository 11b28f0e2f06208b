// Stand-in for AE2's AEBaseScreen: a menu screen with widgets by id, a left toolbar, slot groups that can be hidden
// and sub screens; drawing is the client's and is left out; called members only.
package appeng.client.gui;

import appeng.menu.AEBaseMenu;
import appeng.menu.SlotSemantic;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public abstract class AEBaseScreen<T extends AEBaseMenu> extends AbstractContainerScreen<T> {
    protected final WidgetContainer widgets = new WidgetContainer();
    private final List<Button> leftToolbar = new ArrayList<>();
    private final Set<SlotSemantic> hidden = new HashSet<>();

    public AEBaseScreen(T menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    /** Hides or shows the slots of that role. */
    public void setSlotsHidden(SlotSemantic semantic, boolean hide) {
        if (hide) hidden.add(semantic);
        else hidden.remove(semantic);
    }


    protected void addToLeftToolbar(Button button) { leftToolbar.add(button); }

    /** Shows another screen of this menu (a sub screen). */
    protected void switchToScreen(AEBaseScreen<?> screen) { Minecraft.m_91087_().m_91152_(screen); }

    /** Brings the widgets up to date before each frame. */
    protected void updateBeforeRender() { }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        updateBeforeRender();
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) { }
}
