/*
 * Draws the client screen for a machine menu, choosing size, texture, button and text lines from
 * the kind of the machine held in menu.machine. The constructor fixes the panel size per kind, and
 * m_7856_ then places at most one button relative to the panel corner f_97735_/f_97736_. A button
 * press only passes an action number and the menu's f_38840_ to f_91072_ through send, so the
 * machine state is not changed here. The background and label methods read progress, energy, mana,
 * fluid, redstone and mode straight from the shared MachineEntity on each frame.
 */
package me.evrimex.thaumacont.technomancy.client;

import me.evrimex.thaumacont.technomancy.ExistenceLogic;
import me.evrimex.thaumacont.technomancy.MachineEntity;
import me.evrimex.thaumacont.technomancy.MachineKind;
import me.evrimex.thaumacont.technomancy.MachineMenu;
import me.evrimex.thaumacont.technomancy.Technomancy;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class MachineScreen extends AbstractContainerScreen<MachineMenu> {
    public MachineScreen(MachineMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        MachineKind kind = menu.machine.kind;
        if (kind == MachineKind.IGNIS_INCINERATOR) {
            // The three processor kinds fit their textures exactly, so f_97726_ and f_97727_ match
            // the 175x167 and 176x137 regions blitted in m_7286_.
            this.f_97726_ = 175;
            this.f_97727_ = 167;
            this.f_97731_ = 73;
        } else if (kind == MachineKind.BOTANICAL_PURIFIER || kind == MachineKind.SANGUINE_INFUSER) {
            this.f_97726_ = 176;
            this.f_97727_ = 137;
            this.f_97731_ = 44;
        } else {
            this.f_97726_ = 176;
            this.f_97727_ = 197;
            // Other kinds derive f_97731_ from the height: 197 - 94 gives 103.
            this.f_97731_ = this.f_97727_ - 94;
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Processors keep only what super.m_7856_ added and get no button.
        if (this.f_97732_.machine.kind.processor()) return;
        if (this.f_97732_.machine.kind == MachineKind.NODE_FABRICATOR || this.f_97732_.machine.kind.catalyst()) {
            // Action 2 is sent for the activate button and action 1 for the mode button; both sit
            // in the same 84x18 spot 84 right and 88 down from the panel corner.
            this.m_142416_(Button.m_253074_(Component.m_237115_("screen.thaumacont_technomancy.activate"), b -> send(2))
                    .m_252987_(this.f_97735_ + 84, this.f_97736_ + 88, 84, 18).m_253136_());
        } else if (this.f_97732_.machine.kind == MachineKind.ECOLOGIC_TRANSMUTER || this.f_97732_.machine.kind == MachineKind.MANA_EXCHANGER || this.f_97732_.machine.kind == MachineKind.ELDRITCH_CONSUMER) {
            this.m_142416_(Button.m_253074_(Component.m_237115_("screen.thaumacont_technomancy.mode"), b -> send(1))
                    .m_252987_(this.f_97735_ + 84, this.f_97736_ + 88, 84, 18).m_253136_());
        }
    }

    private void send(int action) {
        // When f_91072_ is null the click is dropped and nothing is sent.
        if (this.f_96541_.f_91072_ != null) {
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, action);
        }
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mouseX, int mouseY) {
        MachineEntity m = this.f_97732_.machine;
        if (m.kind == MachineKind.IGNIS_INCINERATOR) {
            ResourceLocation tex = Technomancy.id("textures/gui/processortc.png");
            g.m_280163_(tex, this.f_97735_, this.f_97736_, 0, 0, 175, 167, 256, 256);
            // The arrow grows with progress over 60 steps: progress 30 gives 30*20/60 = 10 pixels,
            // and anything from 60 up is capped at the full 20.
            if (m.progress > 0) g.m_280163_(tex, this.f_97735_ + 74, this.f_97736_ + 25, 175, 0, Math.min(20, m.progress * 20 / 60), 20, 256, 256);
        } else if (m.kind == MachineKind.BOTANICAL_PURIFIER) {
            ResourceLocation tex = Technomancy.id("textures/gui/processorbo.png");
            g.m_280163_(tex, this.f_97735_, this.f_97736_, 0, 0, 176, 137, 256, 256);
            if (m.progress > 0) g.m_280163_(tex, this.f_97735_ + 75, this.f_97736_ + 24, 176, 0, Math.min(22, m.progress * 22 / 60), 22, 256, 256);
        } else if (m.kind == MachineKind.SANGUINE_INFUSER) {
            ResourceLocation tex = Technomancy.id("textures/gui/processorbm.png");
            g.m_280163_(tex, this.f_97735_, this.f_97736_, 0, 0, 176, 137, 256, 256);
            // Same scheme with a 37-pixel strip taken from u = 177: progress 30 draws 18 pixels.
            if (m.progress > 0) g.m_280163_(tex, this.f_97735_ + 69, this.f_97736_ + 26, 177, 0, Math.min(37, m.progress * 37 / 60), 16, 256, 256);
        } else {
            // Machines without a texture get a plain drawn panel with slot frames
            g.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, 0xFF25202D);
            // The inner fill is inset by 2 on each side, leaving a 2-pixel dark border from the
            // previous fill.
            g.m_280509_(this.f_97735_ + 2, this.f_97736_ + 2, this.f_97735_ + this.f_97726_ - 2, this.f_97736_ + this.f_97727_ - 2, 0xFFCDC6D3);
            for (Slot slot : this.f_97732_.f_38839_) {
                int x = this.f_97735_ + slot.f_40220_ - 1;
                int y = this.f_97736_ + slot.f_40221_ - 1;
                g.m_280509_(x, y, x + 18, y + 18, 0xFF625E68);
                g.m_280509_(x + 1, y + 1, x + 17, y + 17, 0xFF97919C);
            }
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int x, int y) {
        MachineEntity m = this.f_97732_.machine;
        int labelX = m.kind.processor() ? 30 : 8;
        // The title is cut to 120 pixels for processors, which start at x = 30, and to 160 pixels
        // for other kinds.
        g.m_280056_(this.f_96547_, this.f_96547_.m_92834_(this.f_96539_.getString(), m.kind.processor() ? 120 : 160), labelX, 6, 0x302437, false);
        // Each stat line that is shown moves the next one down 11 pixels, starting at 49, 46 or
        // 20.
        int row = m.kind == MachineKind.IGNIS_INCINERATOR ? 49 : (m.kind.processor() ? 46 : 20);
        if (m.kind.energyCapacity > 0) {
            g.m_280614_(this.f_96547_, Component.m_237110_("screen.thaumacont_technomancy.energy", m.energy, m.kind.energyCapacity), 8, row, 0x302437, false);
            row += 11;
        }
        if (m.kind.essentiaCapacity > 0) {
            g.m_280614_(this.f_96547_, Component.m_237110_("screen.thaumacont_technomancy.essentia", m.amount(), m.capacity()), labelX, row, 0x302437, false);
            row += 11;
        }
        if (!m.kind.dependency.isEmpty() && m.kind.dependency.equals("botania")) {
            g.m_280614_(this.f_96547_, Component.m_237110_("screen.thaumacont_technomancy.mana", m.mana), labelX, row, 0x302437, false);
            row += 11;
        }
        // ExistenceLogic.capacity is called twice, once for the test and once for the text.
        if (ExistenceLogic.capacity(m.kind) > 0) {
            g.m_280614_(this.f_96547_, Component.m_237110_("screen.thaumacont_technomancy.existence", ExistenceLogic.power(m), ExistenceLogic.capacity(m.kind)), 8, row, 0x302437, false);
            row += 11;
        }
        if (m.fluid.getFluidAmount() > 0) {
            g.m_280614_(this.f_96547_, Component.m_237110_("screen.thaumacont_technomancy.fluid", m.fluid.getFluidAmount()), 8, row, 0x302437, false);
            row += 11;
        }
        // The redstone line is clamped to y = 56 so it never drops below that; with a start of 20
        // and four lines shown it would reach 64.
        if (!m.kind.processor()) g.m_280614_(this.f_96547_, Component.m_237115_("screen.thaumacont_technomancy.redstone_" + m.redstone), 8, Math.min(row, 56), 0x57445E, false);
        if (m.kind == MachineKind.ECOLOGIC_TRANSMUTER || m.kind == MachineKind.MANA_EXCHANGER || m.kind == MachineKind.ELDRITCH_CONSUMER) {
            // The translation key joins the kind's id and the current mode, so every mode value of
            // these three kinds needs its own key.
            g.m_280614_(this.f_96547_, Component.m_237115_("mode.thaumacont_technomancy." + m.kind.id() + "." + m.mode), 8, 67, 0x57445E, false);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        // m_280273_ runs before the super render so its output lies beneath the panel, and
        // m_280072_ runs last so it draws over everything.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partial);
        m_280072_(graphics, mouseX, mouseY);
    }
}
