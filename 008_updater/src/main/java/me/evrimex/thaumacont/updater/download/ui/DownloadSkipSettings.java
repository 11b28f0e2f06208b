/*
 * Screen listing download skip records from the store, one row per key with a toggle button and a
 * remove button, paged by up and down buttons and the mouse wheel. m_7856_ re-reads
 * store.entries() and builds buttons for the rows starting at first. Toggle and remove go through
 * update, which writes to the store and then calls m_232761_. m_88315_ draws the keys beside those
 * buttons from the same entries and first, so both must use the same count() and 23-pixel row
 * step. Read and write failures keep their message in error.
 */
package me.evrimex.thaumacont.updater.download.ui;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.updater.download.DownloadSkips;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class DownloadSkipSettings extends Screen {

    private final Screen parent;
    private final DownloadSkips store;
    /**
     * Snapshot of the store's entries taken by List.copyOf, so button rows and drawn keys index
     * the same list; it stays empty until the first m_7856_.
     */
    private List<Map.Entry<String, Boolean>> entries = List.of();
    /**
     * Index of the first visible entry; scroll may push it out of range, and m_7856_ clamps it
     * again.
     */
    private int first;
    private String error = "";

    public DownloadSkipSettings(Screen parent, DownloadSkips store) {
        super(Component.m_237113_("Download skips"));
        this.parent = parent;
        this.store = store;
    }

    private String t(String zh, String en) {
        // Any language code starting with zh picks the first string, and every other language gets
        // the second.
        return f_96541_.m_91102_().m_264236_().startsWith("zh") ? zh : en;
    }

    private int count() {
        // Rows that fit: height minus 78 pixels for the title and bottom buttons, divided by the
        // 23-pixel row step, never below 1; height 240 gives (240 - 78) / 23 = 7.
        return Math.max(1, (f_96544_ - 78) / 23);
    }

    @Override
    protected void m_7856_() {
        try {
            entries = List.copyOf(store.entries().entrySet());
            error = "";
        } catch (IOException error) {
            entries = List.of();
            this.error = error.getMessage();
        }
        // Clamps first to 0..size - count; with 10 entries and count 7 the largest start is 3, and
        // when there are fewer entries than rows the outer max gives 0.
        first = Math.max(0, Math.min(first, entries.size() - count()));
        for (int i = first; i < Math.min(entries.size(), first + count()); i++) {
            var entry = entries.get(i);
            int y = 34 + (i - first) * 23;
            // A true value gets the first label and a false one the second; clicking records the
            // opposite of the value read at build time.
            MutableComponent action = Component.m_237113_(entry.getValue()
                ? t("\u4e0d\u518d\u63d0\u793a", "Don't ask again")
                : t("\u4e0b\u6b21\u63d0\u793a", "Ask next time"));
            m_142416_(Button.m_253074_(action, button -> update(entry.getKey(), !entry.getValue()))
                .m_252987_(f_96543_ - 169, y, 104, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237113_(entry.getKey()))).m_253136_());
            // Remove records null for the key.
            m_142416_(Button.m_253074_(Component.m_237113_(t("\u79fb\u9664", "Remove")),
                button -> update(entry.getKey(), null)).m_252987_(f_96543_ - 61, y, 52, 20).m_253136_());
        }
        m_142416_(Button.m_253074_(Component.m_237113_("\u2191"), button -> scroll(-1))
            .m_252987_(9, f_96544_ - 29, 22, 20).m_253136_()).f_93623_ = first > 0;
        m_142416_(Button.m_253074_(Component.m_237113_("\u2193"), button -> scroll(1))
            .m_252987_(33, f_96544_ - 29, 22, 20).m_253136_())
            .f_93623_ = first + count() < entries.size();
        m_142416_(Button.m_253074_(CommonComponents.f_130655_, button -> m_7379_())
            .m_252987_(f_96543_ / 2 - 44, f_96544_ - 29, 88, 20).m_253136_());
    }

    private void update(String key, Boolean value) {
        try {
            store.record(key, value);
            m_232761_();
        } catch (IOException error) {
            this.error = error.getMessage();
        }
    }

    private void scroll(int by) {
        first += by;
        m_232761_();
    }

    @Override
    public boolean m_6050_(double x, double y, double delta) {
        // A negative delta moves one row forward and a positive one moves one row back; the event
        // is always reported as handled.
        if (delta != 0)
            scroll(delta < 0 ? 1 : -1);
        return true;
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics g, int x, int y, float partial) {
        m_280273_(g);
        g.m_280137_(f_96547_,
            t("\u542f\u52a8\u4e0b\u8f7d\u8df3\u8fc7\u8bb0\u5f55", "Skipped startup downloads"),
            f_96543_ / 2, 12, 0xFFFFFF);
        if (entries.isEmpty()) {
            // Shows the stored error in red when a read failed, otherwise a grey placeholder.
            g.m_280137_(f_96547_, error.isEmpty() ? t("\u6682\u65e0\u8df3\u8fc7\u8bb0\u5f55", "No skipped downloads") : error,
                f_96543_ / 2, 40, error.isEmpty() ? 0xAAAAAA : 0xFF8888);
        }
        for (int i = first; i < Math.min(entries.size(), first + count()); i++)
            g.m_280488_(f_96547_, f_96547_.m_92834_(entries.get(i).getKey(), f_96543_ - 184), 10,
                40 + (i - first) * 23, 0xFFFFFF);
        super.m_88315_(g, x, y, partial);
    }
}
