/*
 * Edits a draft of the UpdaterConfig loaded from the game directory, and is registered as the
 * mod's config screen factory during client setup. Each widget writes its own draft field and then
 * calls changed. changed rebuilds a config from the draft and validates it, highlights the failing
 * text field, and enables save only when the draft is valid and differs from what was loaded. Save
 * passes the draft and the loaded config to saveEdits and then returns to the parent screen. If
 * loading fails, only the error and one centred button that returns to the parent are shown.
 */
package me.evrimex.thaumacont.updater.client;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import me.evrimex.thaumacont.updater.UpdateMode;
import me.evrimex.thaumacont.updater.UpdaterConfig;
import me.evrimex.thaumacont.updater.download.DownloadSkips;
import me.evrimex.thaumacont.updater.download.ui.DownloadSkipSettings;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Edits the updater configuration from the mod list's config button. */
@Mod.EventBusSubscriber(modid = "thaumacont_updater", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class UpdaterSettingsScreen extends Screen {
    /**
     * Index in this list is the row number passed to y, tip, field and mode, and it sets the order
     * of the labels drawn in render.
     */
    private static final List<String> KEYS = List.of(
            "baseline", "majorUpdates", "stableUpdates", "testingUpdates", "thirdPartyOnly", "installOnce");

    private final Screen parent;
    private final Path game;
    /**
     * Null when loading failed, which makes the layout code and render skip the editing rows.
     */
    private UpdaterConfig initial;
    private String baseline;
    /**
     * The install-once ids as one comma-separated string, the same text the row 5 field shows.
     */
    private String requests;
    private UpdateMode major;
    private UpdateMode stable;
    private UpdateMode testing;
    private boolean thirdParty;
    private Component error;
    private Button save;
    private Button reset;
    private EditBox baselineField;
    private EditBox requestsField;
    private int left;
    private int center;
    private int fieldWidth;

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((mc, parent) -> new UpdaterSettingsScreen(parent, mc.f_91069_.toPath())));
    }

    private static Component text(String key) {
        return Component.m_237115_("thaumacont_updater.settings." + key);
    }

    private UpdaterSettingsScreen(Screen parent, Path game) {
        super(text("title"));
        this.parent = parent;
        this.game = game;
        try {
            initial = UpdaterConfig.forEditing(game);
            setDraft(initial);
        } catch (IOException failure) {
            error = Component.m_237113_(failure.getMessage());
        }
    }

    private void setDraft(UpdaterConfig config) {
        baseline = config.baseline();
        requests = String.join(", ", config.installOnce());
        major = config.majorUpdates();
        stable = config.stableUpdates();
        testing = config.testingUpdates();
        thirdParty = config.thirdPartyOnly();
    }

    @Override
    protected void m_7856_() {
        // Content is at most 414 wide and keeps 12 on each side, with labels in the left half and
        // controls in the right. For example, at f_96543_ 324 the width is 300, left is 12, center
        // is 162 and fieldWidth is 150.
        int width = Math.min(f_96543_ - 24, 414);
        left = (f_96543_ - width) / 2;
        center = left + width / 2;
        fieldWidth = left + width - center;
        // Three bottom buttons share the width with two 4-pixel gaps, so a width of 300 gives (300
        // - 8) / 3 = 97 each.
        int small = (width - 8) / 3;
        m_142416_(Button.m_253074_(CommonComponents.f_130656_, b -> m_7379_())
                .m_252987_(f_96543_ / 2 - small / 2, f_96544_ - 29, small, 20).m_253136_());
        // With no loaded config, save and reset stay null, which makes changed return early.
        if (initial == null) return;

        reset = m_142416_(Button.m_253074_(text("reset"), b -> {
            // Only the draft changes here; initial is kept, so save still compares against the
            // loaded config.
            setDraft(UpdaterConfig.defaults());
            m_232761_();
        }).m_252987_(left, f_96544_ - 29, small, 20).m_253136_());

        baselineField = field(0, baseline, value -> baseline = value);
        mode(1, major, value -> major = value);
        mode(2, stable, value -> stable = value);
        mode(3, testing, value -> testing = value);
        m_142416_(Button.m_253074_(thirdParty ? CommonComponents.f_130653_ : CommonComponents.f_130654_, b -> {
            thirdParty = !thirdParty;
            b.m_93666_(thirdParty ? CommonComponents.f_130653_ : CommonComponents.f_130654_);
            changed();
        }).m_252987_(center, y(4), fieldWidth, 20).m_257505_(tip(4)).m_253136_());
        requestsField = field(5, requests, value -> requests = value);

        // The skip list is built from the loaded baseline, not from the one being edited.
        m_142416_(Button.m_253074_(text("skips"),
                b -> f_96541_.m_91152_(new DownloadSkipSettings(this, DownloadSkips.updates(game, initial.baseline()))))
                .m_252987_(left, y(6), width, 19).m_253136_());

        save = m_142416_(Button.m_253074_(text("save"), b -> {
            try {
                draft().saveEdits(game, initial);
                m_7379_();
            } catch (IOException | RuntimeException failure) {
                // Stay open and show why saving failed.
                error = Component.m_237113_(failure.getMessage());
            }
        }).m_252987_(left + width - small, f_96544_ - 29, small, 20).m_253136_());
        // Runs once after every widget exists, to set the first enabled states and error.
        changed();
    }

    private int y(int row) {
        // Rows are 25 apart unless the height is short. At f_96544_ 226 the step is (226 - 91) / 7
        // = 19, so row 6 sits at 40 + 6 * 19 = 154.
        return 40 + row * Math.min(25, (f_96544_ - 91) / 7);
    }

    private Tooltip tip(int row) {
        String key = KEYS.get(row);
        // Config key on the first line, translated help below it.
        return Tooltip.m_257550_(Component.m_237113_(key).m_130946_("\n").m_7220_(text(key + ".help")));
    }

    private EditBox field(int row, String value, Consumer<String> update) {
        EditBox field = m_142416_(new EditBox(f_96547_, center + 1, y(row) + 1, fieldWidth - 2, 18,
                text(KEYS.get(row))));
        // Removes the length limit so long baselines or id lists are not cut off.
        field.m_94199_(Integer.MAX_VALUE);
        field.m_94144_(value);
        if (row == 5) field.m_257771_(text("install_hint"));
        field.m_257544_(tip(row));
        // Attached after the initial value is set, so that value does not pass through update.
        field.m_94151_(s -> {
            update.accept(s);
            changed();
        });
        return field;
    }

    private void mode(int row, UpdateMode original, Consumer<UpdateMode> update) {
        Button button = Button.m_253074_(text(original.configValue()), b -> {
            // Reads the live draft value rather than original, which only holds the value from
            // when the button was built. Row 1 maps to major, row 2 to stable, and any other row
            // to testing.
            UpdateMode current = switch (row) {
                case 1 -> major;
                case 2 -> stable;
                default -> testing;
            };
            // Each click moves ASK to YES, YES to NO, and NO back to ASK.
            UpdateMode next = switch (current) {
                case ASK -> UpdateMode.YES;
                case YES -> UpdateMode.NO;
                case NO -> UpdateMode.ASK;
            };
            update.accept(next);
            b.m_93666_(text(next.configValue()));
            changed();
        }).m_252987_(center, y(row), fieldWidth, 20).m_257505_(tip(row)).m_253136_();
        m_142416_(button);
    }

    private UpdaterConfig draft() {
        // A blank string gives no ids. Otherwise each part is stripped, and the -1 limit keeps
        // empty parts, so "a,,b" yields a, an empty id and b, and validation then judges the empty
        // id.
        List<String> ids = requests.isBlank() ? List.of()
                : Arrays.stream(requests.split(",", -1)).map(String::strip).toList();
        return new UpdaterConfig(major, stable, testing, ids, baseline, thirdParty);
    }

    private void changed() {
        if (save == null) return;
        UpdaterConfig config = draft();
        // Reset is enabled whenever the draft differs from the defaults, even while the draft is
        // invalid.
        reset.f_93623_ = !config.equals(UpdaterConfig.defaults());
        // Both colours are reset on every change, so a highlight from an earlier invalid draft
        // clears once the draft passes.
        baselineField.m_94202_(0xE0E0E0);
        requestsField.m_94202_(0xE0E0E0);
        try {
            config.validateEdits();
            save.f_93623_ = !config.equals(initial);
            error = null;
        } catch (IOException failure) {
            // Only the baseline is checked again here, and any other failure is blamed on the
            // requests field.
            boolean bad = !UpdaterConfig.validBaseline(baseline);
            (bad ? baselineField : requestsField).m_94202_(0xFF9890);
            error = text(bad ? "invalid_baseline" : "invalid_requests");
            save.f_93623_ = false;
        }
    }

    @Override
    public void m_7379_() {
        // Both the close callback and a successful save land here and go back to the parent
        // screen.
        f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 8, 0xFFFFFF);
        g.m_280653_(f_96547_, text("next_launch"), f_96543_ / 2, 24, 0xB8C5CF);
        if (initial != null) {
            for (int i = 0; i < KEYS.size(); i++) {
                g.m_280430_(f_96547_, text(KEYS.get(i)), left, y(i) + 6, 0xFFFFFF);
            }
        }
        // Drawn 43 above the bottom edge, just over the buttons placed at f_96544_ - 29.
        if (error != null) g.m_280653_(f_96547_, error, f_96543_ / 2, f_96544_ - 43, 0xFF9890);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
