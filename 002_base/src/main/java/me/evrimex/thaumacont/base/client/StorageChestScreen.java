/*
 * Draws a chest screen whose visible rows scroll over a larger storage inventory. Init fits a
 * StorageChestLayout to the screen and sizes the panel from it. scrollTo clamps the first visible
 * row and has the menu arrange its slots, and wheel, click and drag on the scrollbar all go
 * through it. The background is drawn by hand as a bevelled panel, with one slot tile per active
 * slot and a proportional thumb.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.StorageChestLayout;
import me.evrimex.thaumacont.base.content.StorageChestMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** Classic chest rendering backed by the storage inventory's scroll state. */
public class StorageChestScreen extends AbstractContainerScreen<StorageChestMenu> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.parse("minecraft:textures/gui/container/generic_54.png");

    /**
     * Rebuilt on every init, so a resize refits the rows to the new screen.
     */
    private StorageChestLayout layout;
    /**
     * Top visible row. It is kept across re-init so the scroll position survives a resize, then
     * clamped against the new layout.
     */
    private int first;
    private boolean dragging;

    public StorageChestScreen(StorageChestMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void m_7856_() {
        layout = StorageChestLayout.fit(f_97732_.m_39265_() * 9, f_96543_, f_96544_);
        f_97726_ = layout.width();
        f_97727_ = layout.height();
        f_97730_ = layout.playerX();
        f_97731_ = f_97727_ - 94;
        super.m_7856_();
        scrollTo(first);
    }

    private void scrollTo(int row) {
        first = layout.clamp(row);
        f_97732_.arrange(layout, first);
    }

    private int trackX() {
        // 13 px in from the panel's right edge; the track is 7 px wide.
        return f_97735_ + f_97726_ - 13;
    }

    private int trackY() {
        return f_97736_ + 17;
    }

    private int trackHeight() {
        return 18 * layout.rows();
    }

    private int thumb() {
        // Track height scaled by rows / (rows + lastRow), but never below 8 px. With 6 rows (108
        // px of track) and lastRow 6, that gives 108*6/12 = 54 px.
        return Math.max(8, trackHeight() * layout.rows() / (layout.rows() + layout.lastRow()));
    }

    private void drag(double y) {
        // Maps the cursor so the thumb centre follows it. The offset below the track top, less
        // half a thumb, is scaled from the free travel to 0..lastRow and then clamped. With range
        // 54 and lastRow 6, a cursor 54 px below the track top gives (54-27)*6/54 = 3. When the
        // thumb fills the track, nothing moves.
        int range = trackHeight() - thumb();
        if (range > 0) {
            scrollTo((int) Math.round((y - trackY() - thumb() / 2.0) * layout.lastRow() / range));
        }
    }

    @Override
    public boolean m_6050_(double x, double y, double amount) {
        // Acts only when there is something to scroll and the cursor is over the panel within the
        // track's vertical span. Each notch moves one row, and a positive amount moves up.
        if (layout.lastRow() > 0 && x >= f_97735_ && x < f_97735_ + f_97726_
                && y >= trackY() && y < trackY() + trackHeight()) {
            scrollTo(first - (int) Math.signum(amount));
            return true;
        }
        return super.m_6050_(x, y, amount);
    }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        // A left click on the track, with 1 px of margin to its left and 2 px to its right, starts
        // a drag and jumps the thumb to the cursor.
        if (button == 0 && layout.lastRow() > 0
                && x >= trackX() - 1 && x < trackX() + 9
                && y >= trackY() && y < trackY() + trackHeight()) {
            dragging = true;
            drag(y);
            return true;
        }
        return super.m_6375_(x, y, button);
    }

    @Override
    public boolean m_7979_(double x, double y, int button, double dragX, double dragY) {
        // Keeps following the cursor even after it leaves the track.
        if (dragging) {
            drag(y);
            return true;
        }
        return super.m_7979_(x, y, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double x, double y, int button) {
        // The release is consumed only when it ends a scrollbar drag.
        if (dragging) {
            dragging = false;
            return true;
        }
        return super.m_6348_(x, y, button);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int x, int y) {
        // Solid panel with a bevelled border, sized to the layout.
        g.m_280509_(f_97735_ + 1, f_97736_ + 1, f_97735_ + f_97726_ - 1, f_97736_ + f_97727_ - 1, 0xFFC6C6C6);
        g.m_280656_(f_97735_ + 2, f_97735_ + f_97726_ - 3, f_97736_, 0xFF171717);
        g.m_280656_(f_97735_ + 2, f_97735_ + f_97726_ - 3, f_97736_ + f_97727_ - 1, 0xFF171717);
        g.m_280315_(f_97735_, f_97736_ + 1, f_97736_ + f_97727_ - 2, 0xFF171717);
        g.m_280315_(f_97735_ + f_97726_ - 1, f_97736_ + 1, f_97736_ + f_97727_ - 2, 0xFF171717);
        g.m_280656_(f_97735_ + 2, f_97735_ + f_97726_ - 3, f_97736_ + 1, 0xFFFFFFFF);
        g.m_280315_(f_97735_ + 1, f_97736_ + 1, f_97736_ + f_97727_ - 2, 0xFFFFFFFF);
        g.m_280656_(f_97735_ + 2, f_97735_ + f_97726_ - 3, f_97736_ + f_97727_ - 2, 0xFF555555);
        g.m_280315_(f_97735_ + f_97726_ - 2, f_97736_ + 1, f_97736_ + f_97727_ - 2, 0xFF555555);

        for (Slot slot : f_97732_.f_38839_) {
            if (!slot.m_6659_()) continue;
            // Only active slots get a tile, so slots currently inactive are left bare. The 18x18
            // tile is taken from 7,17 in the texture and placed one pixel up and left of the slot.
            g.m_280218_(TEXTURE, f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1, 7, 17, 18, 18);
        }

        // Scrollbar track and thumb.
        if (layout.lastRow() > 0) {
            // Thumb top moves linearly with first / lastRow over the free travel. With 54 px free
            // and first 3 of 6, it sits 27 px down.
            int top = trackY() + (trackHeight() - thumb()) * first / layout.lastRow();
            g.m_280509_(trackX(), trackY(), trackX() + 7, trackY() + trackHeight(), 0xFF666666);
            g.m_280509_(trackX() + 1, top, trackX() + 6, top + thumb(), 0xFFDDDDDD);
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int x, int y, float partial) {
        m_280273_(g);
        super.m_88315_(g, x, y, partial);
        // Drawn after the screen contents so it appears on top of them.
        m_280072_(g, x, y);
    }
}
