// Stand-in for Minecraft's AbstractContainerScreen: a menu's screen, centred at its image size, with its slots placed from the menu, the slot under the mouse, and clicks and hotbar keys passed to the menu; drawing does nothing; called members only.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    /** imageWidth, imageHeight */
    protected int f_97726_ = 176, f_97727_ = 166;
    /** titleLabelX, titleLabelY */
    protected int f_97728_ = 8, f_97729_ = 6;
    /** inventoryLabelX, inventoryLabelY */
    protected int f_97730_ = 8, f_97731_ = f_97727_ - 94;
    /** menu */
    protected final T f_97732_;
    /** playerInventoryTitle */
    protected final Component f_169604_;
    /** hoveredSlot */
    protected Slot f_97734_;
    /** leftPos, topPos */
    protected int f_97735_, f_97736_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
    }

    /** init: centres the image on the screen. */
    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /** render: background, widgets, then the slot under the mouse is found and the labels drawn. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        f_97734_ = m_97744_(mouseX, mouseY);
        m_280003_(graphics, mouseX, mouseY);
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** renderLabels: the title and the inventory's name. */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    /** renderTooltip: the tooltip of the hovered slot's stack while nothing is carried. */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        if (f_97732_.m_142621_().m_41619_() && f_97734_ != null && f_97734_.m_6657_())
            graphics.m_280153_(f_96547_, f_97734_.m_7993_(), mouseX, mouseY);
    }

    /** getMenu */
    public T m_6262_() { return f_97732_; }

    public Slot getSlotUnderMouse() { return f_97734_; }

    public int getGuiLeft() { return f_97735_; }

    public int getGuiTop() { return f_97736_; }

    public int getXSize() { return f_97726_; }

    public int getYSize() { return f_97727_; }

    /** isHovering: whether the point lies on the rectangle given relative to the image, with a pixel of margin. */
    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        double px = mouseX - f_97735_, py = mouseY - f_97736_;
        return px >= x - 1 && px < x + width + 1 && py >= y - 1 && py < y + height + 1;
    }

    /** findSlot: the active slot under the point. */
    private Slot m_97744_(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.f_38839_)
            if (slot.m_6659_() && m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) return slot;
        return null;
    }

    /** mouseClicked: widgets first, then the slot under the pointer (a shift-click moves the stack), or outside the image a throw. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        Slot slot = m_97744_(mouseX, mouseY);
        boolean outside = mouseX < f_97735_ || mouseY < f_97736_ || mouseX >= f_97735_ + f_97726_ || mouseY >= f_97736_ + f_97727_;
        if (slot != null) m_6597_(slot, slot.f_40219_, button, m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        else if (outside) m_6597_(null, -999, button, ClickType.PICKUP);
        else return false;
        return true;
    }

    /** slotClicked: the click goes to the menu for the client's player. */
    protected void m_6597_(Slot slot, int slotId, int button, ClickType type) {
        if (f_96541_ != null && f_96541_.f_91074_ != null) f_97732_.m_150399_(slotId, button, type, f_96541_.f_91074_);
    }

    /** keyPressed: the inventory key or escape closes; number keys swap the hovered slot with the hotbar. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) return true;
        if (keyCode == 69) { m_7379_(); return true; }
        return m_97805_(keyCode, scanCode);
    }

    /** checkHotbarKeyPressed: keys 1 to 9 swap the hovered slot with that hotbar slot. */
    protected boolean m_97805_(int keyCode, int scanCode) {
        if (!f_97732_.m_142621_().m_41619_() || f_97734_ == null || keyCode < 49 || keyCode > 57) return false;
        m_6597_(f_97734_, f_97734_.f_40219_, keyCode - 49, ClickType.SWAP);
        return true;
    }

    /** tick: the container ticks while the player lives. */
    @Override
    public void m_86600_() {
        super.m_86600_();
        if (f_96541_ != null && f_96541_.f_91074_ != null && f_96541_.f_91074_.m_6084_()) m_181908_();
    }

    /** containerTick */
    protected void m_181908_() { }

    /** onClose: the player goes back to its own inventory menu as the screen closes. */
    @Override
    public void m_7379_() {
        if (f_96541_ != null && f_96541_.f_91074_ != null) f_96541_.f_91074_.m_6915_();
        super.m_7379_();
    }

    /** removed: the menu is closed for the player. */
    @Override
    public void m_7861_() {
        if (f_96541_ != null && f_96541_.f_91074_ != null) f_97732_.m_6877_(f_96541_.f_91074_);
    }

    /** isPauseScreen */
    @Override
    public boolean m_7043_() { return false; }
}
