/*
 * Shows an aspect port's six side toggles and a paged list of its stored aspects. Setup builds one
 * button per direction, which sends the direction's ordinal as the menu button id. It also adds
 * previous and next buttons that only change the local page field. Each tick relabels the side
 * buttons from the port's state and clamps the page, and the background pass draws seven
 * tag-sorted aspects per page.
 */
package me.evrimex.thaumacont.futures.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import me.evrimex.thaumacont.base.api.aspects.AspectViews;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.futures.compat.machinery.AspectPort;
import me.evrimex.thaumacont.futures.compat.machinery.AspectPortMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class AspectPortScreen extends AbstractContainerScreen<AspectPortMenu> {
    /**
     * Indexed by direction ordinal, so the tick pass can find each side's button with
     * sides.get(ordinal).
     */
    private final ArrayList<Button> sides = new ArrayList<>();
    private int page;

    public AspectPortScreen(AspectPortMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = 248;
        f_97727_ = 238;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Cleared first because setup can run again, and stale buttons would otherwise stay at
        // indexes 0–5.
        sides.clear();
        for (Direction direction : Direction.values()) {
            int ordinal = direction.ordinal();
            // Three buttons per row, 78 pixels apart, in two rows 22 pixels apart; ordinal 4 lands
            // at column 1, row 1. Labels start empty and are filled in by the tick pass.
            sides.add(m_142416_(Button.m_253074_(Component.m_237119_(), button -> {
                if (f_96541_.f_91072_ != null) {
                    f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, ordinal);
                }
            }).m_252987_(f_97735_ + 8 + ordinal % 3 * 78, f_97736_ + 24 + ordinal / 3 * 22, 76, 20).m_253136_()));
        }
        m_142416_(Button.m_253074_(Component.m_237113_("<"), button -> page = Math.max(0, page - 1))
                .m_252987_(f_97735_ + 8, f_97736_ + 213, 24, 18).m_253136_());
        // The upper bound is recomputed at click time, so the page never passes the last one.
        m_142416_(Button.m_253074_(Component.m_237113_(">"), button -> page = Math.min(maxPage(), page + 1))
                .m_252987_(f_97735_ + 216, f_97736_ + 213, 24, 18).m_253136_());
    }

    private int maxPage() {
        // Seven rows per page, so 15 aspects give (15 − 1) / 7 = 2, which means pages 0–2. With no
        // aspects, Java's truncating division makes −1 / 7 zero, so there is always one page.
        return Math.max(0, (f_97732_.port.contents().size() - 1) / 7);
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // Clamped each tick because the contents can shrink while the screen is open, which would
        // leave page past the end.
        page = Math.min(page, maxPage());
        for (Direction direction : Direction.values()) {
            // A bridge port shows only its absorption side as on; other kinds show each side's own
            // enabled flag.
            boolean active = f_97732_.port.kind() == AspectPort.Kind.BRIDGE
                    ? f_97732_.port.absorption() == direction : f_97732_.port.enabled(direction);
            sides.get(direction.ordinal()).m_93666_(Component.m_237110_("omniverse.machine.side",
                    Component.m_237115_("omniverse.machine.face." + direction.m_122433_()),
                    Component.m_237115_(active ? "omniverse.machine.on" : "omniverse.machine.off")));
        }
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF393638);
        graphics.m_280509_(f_97735_ + 2, f_97736_ + 2, f_97735_ + f_97726_ - 2, f_97736_ + f_97727_ - 2, 0xFFC6C6C6);
        graphics.m_280509_(f_97735_ + 7, f_97736_ + 77, f_97735_ + f_97726_ - 7, f_97736_ + 210, 0xFF282528);

        AspectAmounts contents = f_97732_.port.contents();
        List<Aspect> aspects = contents.aspects().stream().sorted(Comparator.comparing(Aspect::tag)).toList();
        // The index covers the current page only, and i % 7 starts the row position again at the
        // top of the list area.
        for (int i = page * 7; i < Math.min(aspects.size(), page * 7 + 7); i++) {
            Aspect aspect = aspects.get(i);
            int y = f_97736_ + 80 + i % 7 * 18;
            graphics.m_280163_(AspectViews.display(aspect).texture(), f_97735_ + 10, y, 0.0F, 0.0F, 16, 16, 16, 16);
            String amount = contents.amount(aspect) + " / " + f_97732_.port.capacity();
            // The name is trimmed to the width left after the right-aligned amount and a 48-pixel
            // margin, so the two never overlap.
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(AspectViews.display(aspect).displayName(),
                    f_97726_ - 48 - f_96547_.m_92895_(amount)), f_97735_ + 30, y + 4, 0xFFFFFF, false);
            graphics.m_280056_(f_96547_, amount, f_97735_ + f_97726_ - 12 - f_96547_.m_92895_(amount), y + 4, 0xFFFFFF, false);
        }
        if (aspects.isEmpty()) {
            graphics.m_280614_(f_96547_, Component.m_237115_("omniverse.machine.empty"), f_97735_ + 12, f_97736_ + 84, 0xFFFFFF, false);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280056_(f_96547_, f_96547_.m_92854_(f_96539_, f_97726_ - 16).getString(), 8, 8, 0x252025, false);
        graphics.m_280653_(f_96547_, Component.m_237115_(f_97732_.port.kind().essentia()
                ? "omniverse.machine.essentia_units" : "omniverse.machine.vis_units"), f_97726_ / 2, 67, 0x333333);
        // The page counter is one-based, for example 1 / 3.
        graphics.m_280137_(f_96547_, (page + 1) + " / " + (maxPage() + 1), f_97726_ / 2, 218, 0x333333);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }
}
