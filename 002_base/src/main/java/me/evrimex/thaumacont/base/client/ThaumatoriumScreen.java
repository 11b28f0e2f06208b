/*
 * Draws a recipe picker for a container menu and handles its clicks. The player pages through the
 * menu's recipe choices, sees each recipe's aspect costs, and toggles a recipe into the process's
 * selection. The screen keeps its own view state: which recipe is shown and which aspect column
 * comes first. The draw pass clamps that state every frame and the click handler moves it. Both
 * read the menu's choices and process fresh on each call. Recipe costs depend on the stack in menu
 * slot 0. Choosing a recipe forwards the container id and recipe index through the client
 * controller and never edits the process here.
 */
package me.evrimex.thaumacont.base.client;

import java.util.Comparator;
import java.util.List;

import me.evrimex.thaumacont.base.api.client.ClientAspectViews;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.content.CrucibleRecipe;
import me.evrimex.thaumacont.base.content.TCSounds;
import me.evrimex.thaumacont.base.content.ThaumatoriumMenu;
import me.evrimex.thaumacont.base.content.ThaumatoriumProcess;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class ThaumatoriumScreen extends AbstractContainerScreen<ThaumatoriumMenu> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("thaumacontinuum", "textures/gui/gui_thaumatorium.png");

    /**
     * Position in the choices list of the recipe on display. It can briefly fall outside the list
     * when the list shrinks, which is why both the draw and click paths range-check it.
     */
    private int index;
    /**
     * Index of the first aspect shown in the six-wide cost row. It is only moved by the scroll
     * arrows and reset when the recipe list changes.
     */
    private int startAspect;
    /**
     * Starts at -1 so the very first draw always runs the search for an already selected recipe.
     */
    private int lastSize = -1;

    public ThaumatoriumScreen(ThaumatoriumMenu menu, Inventory inv, Component component) {
        super(menu, inv, component);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mx, int my) {
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        g.m_280246_(1f, 1f, 1f, 1f);
        LegacyGui.blit(g, TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);

        List<CrucibleRecipe> choices = f_97732_.choices();
        ThaumatoriumProcess process = f_97732_.process();
        // With no choices or no process, only the plain panel is drawn and the view state is left
        // untouched.
        if (choices.isEmpty() || process == null) return;

        // when the recipe list changes, jump to the first already selected recipe
        if (lastSize != choices.size()) {
            lastSize = choices.size();
            startAspect = 0;
            // If no choice is selected, index keeps its previous value and is clamped just below.
            for (int i = 0; i < choices.size(); i++)
                if (process.selected().contains(choices.get(i).m_6423_())) {
                    index = i;
                    break;
                }
        }
        // The list is known to be non-empty here. With 3 choices and index 5, this gives 2; a
        // negative index becomes 0.
        index = Math.max(0, Math.min(index, choices.size() - 1));

        CrucibleRecipe r = choices.get(index);
        AspectAmounts costs = r.costs(f_97732_.m_38853_(0).m_7993_());
        // Sorting by tag gives the same column order every frame, so the scroll position points at
        // the same aspects between draws.
        List<Aspect> aspects = costs.aspects().stream().sorted(Comparator.comparing(Aspect::tag)).toList();
        // Scrolling is off for six or fewer aspects. Otherwise startAspect may reach size-1. With
        // 8 aspects it can go up to 7, showing a single column.
        startAspect = aspects.size() <= 6 ? 0 : Math.min(startAspect, aspects.size() - 1);
        if (choices.size() > 1) {
            // The up and down arrows use the lit sprite at u=192 when a previous or next recipe
            // exists and the dim one at u=176 otherwise. Their rectangles match the click hit
            // boxes.
            LegacyGui.blit(g, TEXTURE, f_97735_ + 128, f_97736_ + 16, index > 0 ? 192 : 176, 16, 16, 8);
            LegacyGui.blit(g, TEXTURE, f_97735_ + 128, f_97736_ + 24, index < choices.size() - 1 ? 192 : 176, 24, 16, 8);
        }
        if (aspects.size() > 6) {
            LegacyGui.blit(g, TEXTURE, f_97735_ + 32, f_97736_ + 40, startAspect > 0 ? 192 : 176, 32, 8, 16);
            LegacyGui.blit(g, TEXTURE, f_97735_ + 136, f_97736_ + 40, startAspect < aspects.size() - 1 ? 200 : 184, 32, 8, 16);
        }

        // give marks the shown recipe as active, either because the process is chaotic or because
        // it is selected. It drives the highlight frame and the progress bars.
        boolean give = process.chaotic() || process.selected().contains(r.m_6423_());
        if (!process.selected().isEmpty()) {
            if (give || inside(mx, my, 112, 16, 16, 16))
                LegacyGui.blit(g, TEXTURE, f_97735_ + 104, f_97736_ + 8, 176, 96, 48, 48);

            // sin gives -1..1, so al runs from 0.6 to 1.4. After the clamp the indicator holds
            // full alpha for half of each cycle and dips to 0.6 for the other half.
            float al = 0.6f + (float) Math.sin(f_96541_.f_91074_.f_19797_ / 5f) * .4f + .4f;
            g.m_280246_(1f, 1f, 1f, Math.min(1f, al));

            LegacyGui.blit(g, TEXTURE, f_97735_ + 88, f_97736_ + 16, 176, 56, 24, 24);
            g.m_280246_(1f, 1f, 1f, 1f);
        }
        AspectAmounts stored = process.stored();
        int k = 0;
        // k counts drawn columns, so the first visible aspect always sits at x+40 whatever
        // startAspect is. Each next column is 16 pixels to the right.
        for (int i = startAspect; i < Math.min(aspects.size(), startAspect + 6); i++) {
            Aspect a = aspects.get(i);
            int x = f_97735_ + 40 + 16 * k;

            int c = ClientAspectViews.view(a).color();
            // Unpacks the 0xRRGGBB view colour into float tint channels for the icon.
            g.m_280246_((c >> 16 & 255) / 255f, (c >> 8 & 255) / 255f, (c & 255) / 255f, 1f);
            LegacyGui.blit(g, ClientAspectViews.view(a).texture(), x, f_97736_ + 40, 0f, 0f, 16, 16, 16, 16);
            g.m_280246_(1f, 1f, 1f, 1f);
            String s = Integer.toString(costs.amount(a));
            g.m_280168_().m_85836_();
            // Depth 200 lifts the text above the icons. At half scale, drawing at minus the full
            // text width right-aligns the number to the icon's right edge.
            g.m_280168_().m_252880_(x + 16, f_97736_ + 51, 200f);
            g.m_280168_().m_85841_(.5f, .5f, 1f);
            g.m_280056_(f_96547_, s, -f_96547_.m_92895_(s), 0, 0xffffff, true);
            g.m_280168_().m_85849_();
            if (give) {
                LegacyGui.blit(g, TEXTURE, x + 1, f_97736_ + 57, 176, 8, 14, 6);
                c = ClientAspectViews.view(a).color();
                g.m_280246_((c >> 16 & 255) / 255f, (c >> 8 & 255) / 255f, (c & 255) / 255f, 1f);
                // The bar fills 12 pixels in proportion to stored over cost, capped at full.
                // Storing 5 of a cost of 10 gives 6 pixels; storing 15 still gives 12.
                int w = Math.min(12, (int) ((float) stored.amount(a) / costs.amount(a) * 12f));
                LegacyGui.blit(g, TEXTURE, x + 2, f_97736_ + 58, 176, 0, w, 4);
                g.m_280246_(1f, 1f, 1f, 1f);
            }
            k += 1;
        }
        ItemStack out = r.m_8043_(f_96541_.f_91073_.m_9598_());
        // Same condition the click handler uses to accept a press. When it holds, the output item
        // is drawn grey with an alpha pulsing between 0.3 and 0.9 as a hint that it can be
        // clicked.
        boolean send = !process.chaotic() && (process.selected().size() < process.limit() || give);
        if (send)
            g.m_280246_(.5f, .5f, .5f, .6f + (float) Math.sin(f_96541_.f_91074_.f_19797_ / 4f) * .3f);
        g.m_280480_(out, f_97735_ + 112, f_97736_ + 16);
        g.m_280370_(f_96547_, out, f_97735_ + 112, f_97736_ + 16);
        g.m_280246_(1f, 1f, 1f, 1f);
        // The counter appears only when more than one selection is allowed, e.g. "2/3", centred
        // under the arrows at half scale.
        if (process.limit() > 1) {
            String s = process.selected().size() + "/" + process.limit();
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(f_97735_ + 136, f_97736_ + 33, 0f);
            g.m_280168_().m_85841_(0.5f, 0.5f, 1.0f);
            g.m_280056_(f_96547_, s, -f_96547_.m_92895_(s) / 2, 0, 0xffffff, false);
            g.m_280168_().m_85849_();
        }
    }

    /**
     * Half-open rectangle test, with offsets relative to the panel's top-left corner.
     */
    private boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= f_97735_ + x && my >= f_97736_ + y && mx < f_97735_ + x + w && my < f_97736_ + y + h;
    }

    @Override
    public boolean m_6375_(double mx, double my, int b) {
        List<CrucibleRecipe> choices = f_97732_.choices();
        ThaumatoriumProcess process = f_97732_.process();
        // This range check covers clicks that arrive before any draw has clamped index, or after
        // the choices changed.
        if (process != null && !choices.isEmpty() && index >= 0 && index < choices.size()) {
            CrucibleRecipe r = choices.get(index);
            boolean re = false, press = false;
            // The else-if chain handles at most one action per click, with the output square
            // first. Pressing it only forwards the container id and recipe index; the selection
            // shown comes back through the process on later draws.
            if (!process.chaotic() && inside(mx, my, 112, 16, 16, 16) && (process.selected().size() < process.limit() || process.selected().contains(r.m_6423_()))) {
                f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, index);
                re = true;
                press = true;
            } else if (index > 0 && inside(mx, my, 128, 16, 16, 8)) {
                index -= 1;
                re = true;
            } else if (index < choices.size() - 1 && inside(mx, my, 128, 24, 16, 8)) {
                index += 1;
                re = true;
            } else if (r.costs(f_97732_.m_38853_(0).m_7993_()).size() > 6 && startAspect > 0 && inside(mx, my, 32, 40, 8, 16)) {
                startAspect -= 1;
                re = true;
            } else if (r.costs(f_97732_.m_38853_(0).m_7993_()).size() > 6 && startAspect < r.costs(f_97732_.m_38853_(0).m_7993_()).size() - 1 && inside(mx, my, 136, 40, 8, 16)) {
                startAspect += 1;
                re = true;
            }
            if (re) {
                // A selection press plays HH_ON at pitch 0.3 and navigation plays CAMERA_CLACK at
                // 0.4. Returning true keeps the click from reaching the slots.
                f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(press ? TCSounds.HH_ON.get() : TCSounds.CAMERA_CLACK.get(), 1f, press ? 0.3f : .4f));
                return true;
            }
        }
        // Clicks that hit none of the controls fall through to the superclass's normal handling.
        return super.m_6375_(mx, my, b);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float f) {
        // Order matters: the call before the superclass draws beneath the panel, and the call
        // after it draws on top. The output tooltip comes last so nothing covers it.
        m_280273_(g);
        super.m_88315_(g, mx, my, f);
        m_280072_(g, mx, my);
        List<CrucibleRecipe> choices = f_97732_.choices();
        // Shows the recipe's result tooltip while hovering the output square, the same square the
        // click handler uses.
        if (index >= 0 && index < choices.size() && inside(mx, my, 112, 16, 16, 16))
            g.m_280153_(f_96547_, choices.get(index).m_8043_(f_96541_.f_91073_.m_9598_()), mx, my);
    }
}
