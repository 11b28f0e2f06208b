/*
 * Shows a scrollable list of download rows built from a JSON snapshot that the Controller
 * supplies. Each row, and each bulk button, sends an action verb plus an item id back to the
 * Controller and then re-reads the snapshot. The widgets are recreated only when the row states or
 * the "ready" flag change, so byte counts and messages are redrawn every frame without rebuilding
 * buttons. After the first frame drawn with no overlay it sends "shown" once. Leaving goes through
 * Controller.proceed, either directly or after FailureConfirmation's five-second lock; Links lists
 * the extra manual download pages of one item.
 */
package me.evrimex.thaumacont.updater.download.ui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class DownloadScreen extends Screen {
    /**
     * The snapshot must hold "rows", "ready", "auto", "confirm" and "dropMessage". Bulk buttons
     * and "shown" pass an empty id. A true result from proceed stops this screen from sending any
     * further actions.
     */
    public interface Controller {
        String snapshot();
        void action(String action, String id);
        boolean proceed();
    }

    private final Controller controller;
    /**
     * Holds the ids whose "Don't ask again" box is ticked, with "" standing for the bulk skip box.
     * As a field it outlives widget rebuilds, so recreated checkboxes come back with their earlier
     * state.
     */
    private final Set<String> remember = new HashSet<>();

    /**
     * Each checkbox starts from the remember set and writes its new state back to the set whenever
     * it is pressed.
     */
    private void skipBox(String id, int x, int y, int w) {
        Component msg = Component.m_237113_(t("不再提示", "Don't ask again"));
        Checkbox box = new Checkbox(x, y, w, 20, msg, remember.contains(id)) {
            @Override public void m_5691_() {
                super.m_5691_();
                // super runs first, so the checked state read here is the state after the toggle.
                if (m_93840_()) remember.add(id); else remember.remove(id);
            }
        };
        m_142416_(box);
    }

    /**
     * Sends "skipRemember" in place of "skip" when the box for this id is ticked, or the bulk box
     * when the id is "".
     */
    private void skip(String id) { command(remember.contains(id) ? "skipRemember" : "skip", id); }

    /**
     * view is the latest parsed snapshot; layout is the state key from the last rebuild; first is
     * the index of the top visible row.
     */
    private JsonObject view;
    private String layout = "";
    private int first;
    /**
     * painted is set once a frame is drawn with no overlay, started once "shown" has been sent,
     * and leaving once the controller has accepted proceed.
     */
    private boolean painted, started, leaving;
    private int ticks;
    private static final int TOP = 34;
    private int rowHeight;

    /**
     * Every row shares one height, sized for the longest wrapped warning among rows with "issue"
     * set, and never less than one line. With a two-line warning and a 9 px font it is 75 + 2 × 9
     * = 93.
     */
    private int measureRowHeight() {
        int lines = 1;
        for (JsonElement element : rows()) {
            JsonObject row = element.getAsJsonObject();
            if (!row.get("issue").getAsBoolean()) continue;
            lines = Math.max(lines, f_96547_.m_92923_(
                    Component.m_237113_(warning(row)),
                    Math.max(80, f_96543_ - 36)).size());
        }
        // The 75 px covers the name, the state line, the bar and the buttons, because the render
        // method starts warning text at y + 68.
        return 75 + lines * f_96547_.f_92710_;
    }

    public DownloadScreen(Controller controller) {
        super(Component.m_237113_("Thauma Continuum downloads"));
        this.controller = controller;
        // Parsing here lets rows() work before the first refresh.
        this.view = JsonParser.parseString(controller.snapshot()).getAsJsonObject();
    }

    private String t(String zh, String en) {
        // Chinese is chosen when the language code read through f_96541_ starts with "zh";
        // otherwise English is used.
        return f_96541_.m_91102_().m_264236_().startsWith("zh") ? zh : en;
    }

    private JsonArray rows() {
        return view.getAsJsonArray("rows");
    }

    private static String str(JsonObject obj, String key) {
        return obj.get(key).getAsString();
    }

    private static JsonObject item(JsonObject row) {
        return row.getAsJsonObject("item");
    }

    /**
     * Keeps the bottom 80 px free for the hint, the bulk buttons, the skip-all box and the
     * continue button.
     */
    private int bottom() {
        return f_96544_ - 80;
    }

    /**
     * Counts the whole rows that fit between TOP and bottom(), never fewer than one. With a height
     * of 300 and a rowHeight of 84 that is (220 − 34) / 84 = 2.
     */
    private int visible() {
        return Math.max(1, (bottom() - TOP) / rowHeight);
    }

    private Button button(Component label, int x, int y, int w, Runnable action) {
        return m_142416_(Button.m_253074_(label, b -> action.run()).m_252987_(x, y, w, 18).m_253136_());
    }

    /**
     * Once leaving is set, actions are dropped so nothing reaches the controller after it has
     * accepted proceed. Every other action is followed by a refresh so its result shows at once.
     */
    private void command(String action, String id) {
        if (leaving) return;
        controller.action(action, id);
        refresh();
    }

    /**
     * The key is each row state followed by a comma, then the ready value, for example
     * "ACTIVE,DONE,true". m_232761_ is called only when this key changes; progress values are read
     * straight from view while drawing.
     */
    private void refresh() {
        view = JsonParser.parseString(controller.snapshot()).getAsJsonObject();
        StringBuilder next = new StringBuilder();
        for (JsonElement element : rows()) next.append(str(element.getAsJsonObject(), "state")).append(',');
        next.append(view.get("ready"));
        if (!layout.contentEquals(next)) {
            layout = next.toString();
            m_232761_();
        }
    }

    @Override
    public void m_86600_() {
        // Stops while leaving, or while f_96541_.m_91265_() is non-null, which is the same check
        // the render method uses before it sets painted.
        if (leaving || f_96541_.m_91265_() != null) return;
        // "shown" goes out exactly once, on the first call after a clean frame has been drawn.
        if (painted && !started) {
            started = true;
            controller.action("shown", "");
        }
        // ticks grows on every call, but the snapshot is re-read only on every third one.
        if (++ticks % 3 != 0) return;
        refresh();
        // Auto-proceed waits for started, so the list is shown at least once before the screen can
        // leave by itself.
        if (started && view.get("auto").getAsBoolean()) proceed();
    }

    /**
     * Does nothing until the snapshot reports ready. When "confirm" is set, finish is left to the
     * confirmation screen's Continue button.
     */
    private void proceed() {
        if (leaving || !view.get("ready").getAsBoolean()) return;
        if (view.get("confirm").getAsBoolean()) {
            f_96541_.m_91152_(new FailureConfirmation(this));
        } else {
            finish();
        }
    }

    private void finish() {
        if (leaving) return;
        // A false result keeps the screen live and refreshes it to show whatever the controller
        // changed.
        leaving = controller.proceed();
        if (!leaving) refresh();
    }

    private void scroll(int step) {
        // Clamps first to the range 0 to rows − visible. The outer max keeps first at 0 when all
        // rows fit and that upper bound is negative. With 5 rows and 2 visible, first = 3 plus
        // step 1 stays at 3.
        first = Math.max(0, Math.min(first + step, rows().size() - visible()));
        m_232761_();
    }

    @Override
    public boolean m_6050_(double x, double y, double delta) {
        // A positive delta moves up one row and a negative one moves down; the event is always
        // reported as handled.
        if (delta != 0) scroll(delta > 0 ? -1 : 1);
        return true;
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public void m_7400_(List<Path> paths) {
        // Each dropped path becomes its own absolute-path "drop" command, each followed by a
        // refresh.
        for (Path path : paths) {
            command("drop", path.toAbsolutePath().toString());
        }
    }

    /**
     * Any kind other than the four named ones, including RESOURCE, gets the legacy-resources text.
     * FailureConfirmation groups rows by this exact string.
     */
    private String warning(JsonObject row) {
        return switch (str(item(row), "kind")) {
            case "INSTALL" -> t("下载神秘承续系列 Mod 失败。进入游戏可能缺失 Mod。",
                    "Failed to download a Thauma Continuum mod. Mods may be missing in game.");
            case "THIRD_PARTY_INSTALL" -> t("下载第三方 Mod 失败。进入游戏可能缺失整合包所需的 Mod。",
                    "Failed to download a third-party mod required by this pack.");
            case "UPDATE" -> t("更新神秘承续系列 Mod 失败。进入游戏可能 Mod 与版本不匹配。",
                    "Failed to update a Thauma Continuum mod. Mod versions may be incompatible.");
            case "OPTIONAL" -> t("下载中文补充包失败。进入游戏可能缺失少量本地化资源，可直接进入游玩。", "Failed to download a Chinese supplement. A few translations may be missing. You can play now.");
            default -> t("下载旧版资源失败。进入游戏可能缺失大量材质、音效、本地化资源。", "Failed to download legacy resources. Many textures, sounds and translations may be missing.");
        };
    }

    /**
     * Red for the two install kinds, yellow for OPTIONAL and orange otherwise, given as plain RGB.
     */
    private static int warningColor(JsonObject row) {
        return switch (str(item(row), "kind")) {
            case "INSTALL", "THIRD_PARTY_INSTALL" -> 0xFF5555;
            case "OPTIONAL" -> 0xFFFF55;
            default -> 0xFFAA33;
        };
    }

    private String dropHint() {
        return t("手动下载后，将文件拖入 Minecraft 窗口。", "After downloading manually, drag the file into the Minecraft window.");
    }

    /**
     * Every kind except RESOURCE can be skipped in any state. RESOURCE rows can be skipped only
     * after they are CANCELLED or FAILED, and until then they get Cancel instead.
     */
    private static boolean skippable(JsonObject row) {
        return !str(item(row), "kind").equals("RESOURCE") || List.of("CANCELLED", "FAILED").contains(str(row, "state"));
    }

    private static boolean live(String s) {
        return s.equals("ACTIVE") || s.equals("QUEUED");
    }

    /**
     * In these states the first manual link takes the place of the changelog button.
     */
    private boolean manualLinks(String state) {
        return state.equals("FAILED") || state.equals("CANCELLED") || state.equals("SKIPPED")
                || state.equals("PAUSED");
    }

    /**
     * The click event carries the URL; the buttons open it by passing this component's style to
     * m_5561_.
     */
    private static Component link(String label, String uri) {
        return Component.m_237113_(label).m_130938_(style -> style
                .m_131140_(ChatFormatting.AQUA).m_131162_(true)
                .m_131142_(new ClickEvent(ClickEvent.Action.OPEN_URL, uri)));
    }

    /**
     * The first manual link fills the row width. When there are more links, 84 px are kept for a
     * button that opens Links. With room 200 and three links, w = 200 − 84 − 2 = 114 and the label
     * is clipped to 106 px.
     */
    private void linkButton(JsonObject row, int y, int room) {
        JsonObject data = item(row);
        JsonArray links = data.getAsJsonArray("manualLinks");
        if (links.isEmpty()) return;
        JsonObject page = links.get(0).getAsJsonObject();
        String url = str(page, "url");
        int more = links.size() > 1 ? 84 : 0;
        int w = Math.max(50, room - more - 2);
        Component link = pageLabel(page, w - 8);
        Button open = button(link, 14, y, w, () -> m_5561_(link.m_7383_()));
        // The tooltip shows the full URL, which the label may cut off, plus the item's directory.
        open.m_257544_(Tooltip.m_257550_(Component.m_237113_(url + "\n" + str(data, "directory"))));
        if (more > 0) {
            button(Component.m_237113_(t("更多下载地址", "More links")), 16 + w, y, more,
                    () -> f_96541_.m_91152_(new Links(this, data)));
        }
    }

    /**
     * Only the two known page types are translated; any other type is shown as given. The clipped
     * label still links to the full URL.
     */
    private Component pageLabel(JsonObject page, int width) {
        String type = str(page, "type");
        if (type.equals("官网")) type = t("官网", "Official site");
        if (type.equals("MC 百科")) type = t("MC 百科", "MCMod.cn");
        String url = str(page, "url");
        return link(f_96547_.m_92834_("【" + type + "】" + url, width), url);
    }

    @Override
    protected void m_7856_() {
        // Row height and first are computed again on every build, because the warnings, the row
        // count or the screen size may have changed.
        rowHeight = measureRowHeight();
        first = Math.max(0, Math.min(first, rows().size() - visible()));
        // right is the width of the button column, at most 92 px; left is its x position;
        // listWidth is the room for the link button.
        int right = Math.min(92, f_96543_ / 4);
        int left = f_96543_ - 10 - right;
        int listWidth = left - 18;
        for (int i = first; i < Math.min(rows().size(), first + visible()); i++) {
            JsonObject row = rows().get(i).getAsJsonObject();
            JsonObject data = item(row);
            String s = str(row, "state");
            String id = str(data, "id");
            int y = TOP + (i - first) * rowHeight;
            // Buttons by state: Pause for active or queued rows, Resume for paused rows, Retry for
            // failed, cancelled or skipped rows. DONE and PREPARING rows get no button here.
            if (live(s)) button(Component.m_237113_(t("暂停", "Pause")), left, y + 3, right, () -> command("pause", id));
            else if (s.equals("PAUSED")) button(Component.m_237113_(t("继续下载", "Resume")), left, y + 3, right, () -> command("resume", id));
            else if (s.equals("FAILED") || s.equals("CANCELLED") || s.equals("SKIPPED")) {
                button(Component.m_237113_(t("重试", "Retry")), left, y + 3, right, () -> command("retry", id));
            }
            // Skip sits at y + 25 with its checkbox at y + 45. Cancel uses the same y + 25 slot,
            // but only for rows that cannot be skipped, so the two never overlap.
            if (skippable(row) && !List.of("DONE", "PREPARING", "SKIPPED").contains(s)) {
                skipBox(id, left, y + 45, right);
                button(Component.m_237113_(t("跳过", "Skip")), left, y + 25, right, () -> skip(id));
            }
            if (!skippable(row) && (live(s) || s.equals("PAUSED"))) {
                button(Component.m_237113_(t("取消下载", "Cancel")), left, y + 25, right,
                        () -> command("cancel", id));
            }
            if (manualLinks(s)) linkButton(row, y + 30, listWidth);
            else if (data.has("changelog")) {
                Component changelog = link(t("更新日志", "Changelog"), str(data, "changelog"));
                button(changelog, 14, y + 30, 76, () -> m_5561_(changelog.m_7383_()));
            }
        }
        // Uses the same conditions as the per-row buttons, but over every row, including those
        // scrolled out of view.
        boolean pause = false, resume = false, retry = false, skip = false, cancel = false;
        for (JsonElement element : rows()) {
            JsonObject row = element.getAsJsonObject();
            String s = str(row, "state");
            cancel |= !skippable(row) && (live(s) || s.equals("PAUSED"));
            pause |= live(s);
            resume |= s.equals("PAUSED");
            retry |= s.equals("FAILED") || s.equals("CANCELLED") || s.equals("SKIPPED");
            skip |= skippable(row) && !List.of("DONE", "PREPARING", "SKIPPED").contains(s);
        }
        // Insertion order fixes the button order. Each key is also the verb sent with an empty id.
        LinkedHashMap<String, String> labels = new LinkedHashMap<>();
        if (pause) labels.put("pause", t("全部暂停", "Pause all"));
        if (resume) labels.put("resume", t("全部继续", "Resume all"));
        if (retry) labels.put("retry", t("全部重试", "Retry all"));
        if (cancel) labels.put("cancel", t("全部取消", "Cancel all"));
        if (skip) labels.put("skip", t("全部跳过", "Skip all"));
        if (!labels.isEmpty()) {
            // Each bulk button is at most 104 px wide, and the group is centred. With a width of
            // 320 and three labels, w = min(104, 98) = 98 and x starts at (320 − 294) / 2 = 13.
            int w = Math.min(104, (f_96543_ - 24) / labels.size());
            int x = (f_96543_ - w * labels.size()) / 2;
            for (var entry : labels.entrySet()) {
                button(Component.m_237113_(entry.getValue()), x, f_96544_ - 66, w - 2, () -> {
                    if (entry.getKey().equals("skip")) {
                        skip("");
                        return;
                    }
                    command(entry.getKey(), "");
                });
                if (entry.getKey().equals("skip")) {
                    // The skip-all box goes under its button, moved left when needed so its 96 px
                    // stay on screen.
                    skipBox("", Math.min(x, f_96543_ - 101), f_96544_ - 46, 96);
                }
                x += w;
            }
        }
        // Enabled only when the snapshot is ready. Because ready is part of the layout key, a
        // change in it triggers a rebuild.
        button(Component.m_237113_(t("继续加载游戏", "Continue loading")), f_96543_ / 2 - 66, f_96544_ - 23,
                132, this::proceed).f_93623_ = view.get("ready").getAsBoolean();
        // The arrows appear only when rows overflow, and each one is disabled at its end of the
        // list.
        if (rows().size() > visible()) {
            button(Component.m_237113_("↑"), f_96543_ - 53, 8, 18, () -> scroll(-1)).f_93623_ = first > 0;
            button(Component.m_237113_("↓"), f_96543_ - 31, 8, 18, () -> scroll(1))
                    .f_93623_ = first + visible() < rows().size();
        }
    }

    /**
     * ACTIVE shows which link is in use as source + 1 over the link count, so source 0 of 3 reads
     * "1/3". Any state not listed, such as DONE, reads as complete.
     */
    private String stateText(JsonObject row) {
        String s = str(row, "state");
        return switch (s) {
            case "ACTIVE" -> t("下载中", "Downloading") + " · " + (row.get("source").getAsInt() + 1)
                    + "/" + item(row).getAsJsonArray("links").size();
            case "QUEUED" -> t("等待下载", "Queued");
            case "PREPARING" -> t("正在应用", "Applying");
            case "CANCELLED" -> t("已取消", "Cancelled");
            case "FAILED" -> t("失败", "Failed");
            case "SKIPPED" -> t("已跳过", "Skipped");
            case "PAUSED" -> t("已暂停", "Paused");
            default -> t("已完成", "Complete");
        };
    }

    /**
     * Below 1 MiB the value is whole KiB, rounded down (524287 bytes gives 511 KiB). Above that it
     * is one-decimal MiB in Locale.ROOT, so 1572864 bytes gives 1.5 MiB.
     */
    private static String amount(long bytes) {
        return bytes < 1024 * 1024 ? bytes / 1024 + " KiB"
                : String.format(Locale.ROOT, "%.1f MiB", bytes / 1048576.0);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        m_280273_(g);
        int count = 0, skipped = 0;
        for (JsonElement element : rows()) {
            String state = str(element.getAsJsonObject(), "state");
            if (state.equals("DONE")) count++;
            if (state.equals("SKIPPED")) skipped++;
        }
        String title = t("启动下载", "Startup downloads") + "  " + count + " / " + rows().size();
        if (skipped > 0) title += "  ·  " + t("已跳过 ", "Skipped ") + skipped;
        g.m_280430_(f_96547_, Component.m_237113_(title), 12, 7, 0xFFFFFF);
        String drop = str(view, "dropMessage");
        if (!drop.isEmpty()) {
            g.m_280488_(f_96547_, f_96547_.m_92834_(drop, f_96543_ - 24), 12, 21, 0xFFFF55);
        }

        // Repeats the left position used when building widgets. The bar runs from x 14 up to 9 px
        // short of the button column.
        int left = f_96543_ - 10 - Math.min(92, f_96543_ / 4);
        int bar = left - 23;
        for (int i = first; i < Math.min(first + visible(), rows().size()); i++) {
            JsonObject row = rows().get(i).getAsJsonObject();
            JsonObject data = item(row);
            int y = TOP + (i - first) * rowHeight;
            String s = str(row, "state");
            String message = str(row, "message");
            long received = row.get("received").getAsLong();
            long total = row.get("total").getAsLong();
            // The row panel leaves a 2 px gap before the next row; the colour includes alpha.
            g.m_280509_(9, y, f_96543_ - 8, y + rowHeight - 2, 0xB31A2029);
            String name = str(data, "name") + "  " + str(data, "detail");
            g.m_280488_(f_96547_, f_96547_.m_92834_(name, bar), 14, y + 3, 0xFFFFFF);
            String line = stateText(row);
            // A row message replaces the byte counts on the state line.
            if (!message.isEmpty()) line += " · " + message;
            else if (s.equals("ACTIVE") || s.equals("PAUSED")) {
                line += " · " + amount(received) + (total > 0 ? " / " + amount(total) : "");
            }
            g.m_280488_(f_96547_, f_96547_.m_92834_(line, bar), 14, y + 15,
                    s.equals("FAILED") ? warningColor(row) : !message.isEmpty() ? 0xFFD38A : 0xB7CBD7);
            g.m_280509_(14, y + 25, 14 + bar, y + 28, 0xFF3D4652);
            // DONE fills the bar. Otherwise the fill is the received fraction, capped at full, and
            // 0 when the total is unknown. With bar 200, received 50 and total 200 the fill is 50.
            int fill = s.equals("DONE") ? bar : total > 0
                    ? (int) (bar * Math.min(1.0, received / (double) total)) : 0;
            if (fill > 0) g.m_280509_(14, y + 25, 14 + fill, y + 28, 0xFF5DCEA6);
            else if (s.equals("ACTIVE") && total <= 0) {
                int offset = (int) ((System.currentTimeMillis() / 25) % Math.max(1, bar - 14));
                g.m_280509_(14 + offset, y + 25, 28 + offset, y + 28, 0xFF65B9CC);
            }
            if (row.get("issue").getAsBoolean()) {
                int lineY = y + 68;
                // Uses the same wrap width as measureRowHeight, so the wrapped lines fit the
                // reserved row height.
                for (FormattedCharSequence part : f_96547_.m_92923_(
                        Component.m_237113_(warning(row)), Math.max(80, f_96543_ - 36))) {
                    g.m_280648_(f_96547_, part, 14, lineY, warningColor(row));
                    lineY += f_96547_.f_92710_;
                }
            }
        }
        // Sits just above the bulk buttons and switches to the applying text once leaving is set.
        g.m_280653_(f_96547_, Component.m_237113_(leaving
                ? t("正在应用并继续加载…", "Applying changes…") : dropHint()),
                f_96543_ / 2, f_96544_ - 77, 0xB8C3CD);
        // Widgets are drawn after the row panels so buttons lie on top, and tooltips are drawn
        // last so they cover both.
        super.m_88315_(g, mx, my, partial);
        for (int i = first; i < Math.min(first + visible(), rows().size()); i++) {
            int y = TOP + (i - first) * rowHeight;
            JsonObject row = rows().get(i).getAsJsonObject();
            // The hover area is the top 24 px of a row, left of the button column.
            if (mx >= 14 && mx < left && my >= y && my < y + 24) {
                String message = str(row, "message");
                g.m_280666_(f_96547_, fontLines(str(item(row), "name") + " "
                        + str(item(row), "detail"), str(item(row), "directory"), message), mx, my);
            }
        }
        // Only counts as painted once no loading overlay covers the screen.
        if (f_96541_.m_91265_() == null) painted = true;
    }

    /**
     * Empty strings are dropped, so a row without a message or directory adds no blank tooltip
     * line.
     */
    private static List<Component> fontLines(String... lines) {
        return Arrays.stream(lines)
                .filter(s -> !s.isEmpty())
                .map(s -> (Component) Component.m_237113_(s))
                .toList();
    }

    /** Summarizes problems once and requires an explicit five-second delay. */
    private static final class FailureConfirmation extends Screen {
        /**
         * A pre-wrapped line together with its colour.
         */
        private record Line(FormattedCharSequence text, int color) {}
        private final DownloadScreen parent;
        /**
         * Fixed at construction, so rebuilding the widgets does not restart the delay; each new
         * confirmation screen starts its own.
         */
        private final long unlock = System.nanoTime() + 5_000_000_000L;
        private final List<Line> lines = new ArrayList<>();
        private int first;
        private Button proceed;

        FailureConfirmation(DownloadScreen parent) {
            super(Component.m_237113_(parent.t("仍有下载问题，确定继续吗？", "Continue with these download problems?")));
            this.parent = parent;
        }

        @Override
        protected void m_7856_() {
            // Lines are cleared and rebuilt on each build. Rows with issues are grouped by
            // identical warning text, in the order they are first seen.
            lines.clear();
            LinkedHashMap<String, List<String>> groups = new LinkedHashMap<>();
            for (JsonElement element : parent.rows()) {
                JsonObject row = element.getAsJsonObject();
                if (row.get("issue").getAsBoolean()) {
                    groups.computeIfAbsent(parent.warning(row), key -> new ArrayList<>()).add(str(item(row), "name"));
                }
            }
            for (var entry : groups.entrySet()) {
                // The group's colour comes from the first row giving that warning. orElseThrow
                // cannot fail, because the key was made from such a row.
                JsonObject row = parent.rows().asList().stream().map(JsonElement::getAsJsonObject)
                        .filter(r -> parent.warning(r).equals(entry.getKey())).findFirst().orElseThrow();
                for (var line : f_96547_.m_92923_(Component.m_237113_(entry.getKey()), f_96543_ - 46)) {
                    lines.add(new Line(line, warningColor(row)));
                }
                for (var line : f_96547_.m_92923_(Component.m_237113_(String.join(", ", entry.getValue())), f_96543_ - 46)) {
                    lines.add(new Line(line, 0xC8CED6));
                }
            }
            proceed = m_142416_(Button.m_253074_(Component.m_237113_(parent.t("继续", "Continue")), button -> {
                // Presses before the unlock time are ignored, as well as the button being
                // disabled.
                if (System.nanoTime() < unlock) return;
                // The parent is shown before finish, so if proceed is refused the parent is
                // visible and refreshed.
                f_96541_.m_91152_(parent);
                parent.finish();
            }).m_252987_(f_96543_ / 2 - 104, f_96544_ - 30, 100, 20).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_(parent.t("返回", "Back")), button -> m_7379_())
                    .m_252987_(f_96543_ / 2 + 4, f_96544_ - 30, 100, 20).m_253136_());
            // Calling m_86600_ here sets the enabled state and the countdown label right away.
            m_86600_();
        }

        @Override
        public void m_86600_() {
            // Rounds the remaining time up to whole seconds, so 4.2 s left shows 5; it reaches 0
            // only at unlock.
            long seconds = Math.max(0, (unlock - System.nanoTime() + 999_999_999L) / 1_000_000_000L);
            proceed.f_93623_ = seconds == 0;
            proceed.m_93666_(Component.m_237113_(parent.t("继续", "Continue") + (seconds == 0 ? "" : " (" + seconds + ")")));
        }

        private int capacity() {
            // Each line takes the font height plus 3 px, within the screen height minus 80.
            return Math.max(1, (f_96544_ - 80) / (f_96547_.f_92710_ + 3));
        }

        @Override
        public boolean m_6050_(double x, double y, double amount) {
            // The inner max keeps the upper bound at 0 when every line fits.
            first = Math.max(0, Math.min(Math.max(0, lines.size() - capacity()),
                    first + (amount > 0 ? -1 : 1)));
            return true;
        }

        @Override
        public void m_7379_() {
            // Returns without calling finish, so the parent stays in place.
            f_96541_.m_91152_(parent);
        }

        @Override
        public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
            m_280273_(g);
            g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 12, 0xFFFFFF);
            for (int i = first; i < Math.min(lines.size(), first + capacity()); i++) {
                Line line = lines.get(i);
                g.m_280648_(f_96547_, line.text(), 20, 36 + (i - first) * (f_96547_.f_92710_ + 3), line.color());
            }
            super.m_88315_(g, mx, my, partial);
        }
    }

    /** Lists every manual download link of one item. */
    private static final class Links extends Screen {
        private final DownloadScreen parent;
        private final JsonObject item;
        /**
         * Index of the first link button shown.
         */
        private int first;

        Links(DownloadScreen parent, JsonObject item) {
            super(Component.m_237113_(parent.t("手动下载地址", "Manual download links")));
            this.parent = parent;
            this.item = item;
        }

        private int capacity() {
            // Each link button takes 22 px; 83 px are kept for the title, the hint and the bottom
            // row.
            return Math.max(1, (f_96544_ - 83) / 22);
        }

        @Override
        protected void m_7856_() {
            JsonArray urls = item.getAsJsonArray("manualLinks");
            // Only one page of links gets buttons; clicking opens the URL carried in the label's
            // style.
            for (int i = first; i < Math.min(urls.size(), first + capacity()); i++) {
                JsonObject page = urls.get(i).getAsJsonObject();
                String uri = str(page, "url");
                Component label = parent.pageLabel(page, f_96543_ - 38);
                Button b = m_142416_(Button.m_253074_(label, ignored ->
                        m_5561_(label.m_7383_()))
                        .m_252987_(14, 45 + (i - first) * 22, f_96543_ - 28, 20).m_253136_());
                b.m_257544_(Tooltip.m_257550_(Component.m_237113_(uri)));
            }
            m_142416_(Button.m_253074_(Component.m_237113_(parent.t("返回", "Back")), b -> m_7379_())
                    .m_252987_(f_96543_ / 2 - 45, f_96544_ - 28, 90, 20).m_253136_());
            // The arrows sit on both sides of Back and are disabled at each end.
            if (urls.size() > capacity()) {
                m_142416_(Button.m_253074_(Component.m_237113_("↑"), b -> scroll(-1))
                        .m_252987_(f_96543_ / 2 - 68, f_96544_ - 28, 20, 20).m_253136_()).f_93623_ = first > 0;
                m_142416_(Button.m_253074_(Component.m_237113_("↓"), b -> scroll(1))
                        .m_252987_(f_96543_ / 2 + 48, f_96544_ - 28, 20, 20).m_253136_())
                        .f_93623_ = first + capacity() < urls.size();
            }
        }

        private void scroll(int step) {
            // When every link fits, the upper bound is negative and the outer max keeps first at
            // 0.
            first = Math.max(0, Math.min(first + step, item.getAsJsonArray("manualLinks").size() - capacity()));
            m_232761_();
        }

        @Override
        public boolean m_6050_(double x, double y, double delta) {
            scroll(delta > 0 ? -1 : 1);
            return true;
        }

        @Override
        public void m_7400_(List<Path> paths) {
            // The parent is shown first and then handles the dropped files as its own "drop"
            // commands.
            f_96541_.m_91152_(parent);
            parent.m_7400_(paths);
        }

        @Override
        public void m_7379_() {
            f_96541_.m_91152_(parent);
        }

        @Override
        public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
            m_280273_(g);
            g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 10, 0xFFFFFF);
            // Repeats the parent's drag-and-drop hint, clipped to the screen width.
            g.m_280488_(f_96547_, f_96547_.m_92834_(parent.dropHint(), f_96543_ - 28), 14, 28, 0xB7CBD7);
            super.m_88315_(g, mx, my, partial);
        }
    }
}
