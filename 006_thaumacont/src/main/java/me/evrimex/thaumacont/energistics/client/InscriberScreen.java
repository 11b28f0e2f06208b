/*
 * Screen for the inscriber menu. It shows the outputs of up to 21 stored patterns in a 7-by-3
 * grid, plus a save button whose icon, brightness and tooltip follow the menu's saveState, and a
 * small clear-grid button. Clicks are passed on as numeric ids: 0 for save, 1 to 21 for a pattern
 * cell and 22 for clear. The screen keeps its own copy of saveRevision. When that number changes,
 * it stamps the time and animates particles from a 3-by-3 area toward the top right for up to 850
 * ms.
 */
package me.evrimex.thaumacont.energistics.client;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.AEItemKey;
import appeng.client.gui.Icon;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import me.evrimex.thaumacont.base.client.LegacyGui;
import me.evrimex.thaumacont.energistics.crafting.ArcanePattern;
import me.evrimex.thaumacont.energistics.crafting.InscriberMenu;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class InscriberScreen extends AbstractContainerScreen<InscriberMenu> {
    private static final ResourceLocation GUI = ResourceLocation.parse(
            "thaumacont_energistics:textures/gui/knowledge.inscriber.png");
    private static final ResourceLocation BACKGROUND = ResourceLocation.parse(
            "thaumacont_energistics:textures/research/background.png");
    private static final ResourceLocation PARTICLES = ResourceLocation.parse(
            "thaumacontinuum:textures/misc/particles.png");

    /**
     * -1 means no revision has been read yet, so the first value read only sets the baseline and
     * does not animate.
     */
    private int revision = -1;
    /**
     * Starts far enough in the past that nothing is animated before the first save.
     */
    private long savedAt = -10000;

    public InscriberScreen(InscriberMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = 210;
        f_97727_ = 244;
        f_97728_ = 6;
        f_97729_ = 6;
    }

    /**
     * Decodes the stored pattern on every call, so once per cell per frame. An index past the
     * list, or a stack that fails to decode, gives the empty stack.
     */
    private ItemStack output(int slot) {
        List<ItemStack> stacks = f_97732_.patterns();
        if (slot >= stacks.size()) return ItemStack.f_41583_;
        IPatternDetails pattern = new ArcanePattern.Decoder().decodePattern(
                stacks.get(slot), f_96541_.f_91073_, false);
        return pattern == null ? ItemStack.f_41583_ : ((AEItemKey) pattern.getPrimaryOutput().what()).toStack();
    }

    private void blit(GuiGraphics g, ResourceLocation texture, int x, int y, int u, int v, int w, int h) {
        LegacyGui.blit(g, texture, f_97735_ + x, f_97736_ + y, u, v, w, h);
    }

    /**
     * Half-open test offset by f_97735_ and f_97736_: a 16-wide box at 141 covers 141 through 156.
     */
    private boolean at(double mx, double my, int x, int y, int w, int h) {
        return mx >= f_97735_ + x && mx < f_97735_ + x + w && my >= f_97736_ + y && my < f_97736_ + y + h;
    }

    /**
     * State 3 has no case of its own and falls to default, so it shares the save tooltip.
     */
    private String hint() {
        return "thaumacont_energistics.tooltip.button.inscriber."
                + switch (f_97732_.saveState()) {
                    case 0 -> "missing";
                    case 1 -> "invalid";
                    case 2 -> "full";
                    case 4 -> "delete";
                    default -> "save";
        };
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mouseX, int mouseY) {
        // Time in tenths of a second. red goes from 1 down to 0 and back every 5 seconds; for
        // example, time%50 of 25 gives red 0 and full green. The strip's source x shifts by one
        // each tenth and repeats every 10.
        long time = Util.m_137550_() / 100;
        float red = Math.abs(1 - (time % 50) / 25F);
        g.m_280246_(red, 1 - red, 1, 1);
        blit(g, BACKGROUND, 80, 106, 55 - (int) (time % 10), 25, 35, 20);
        g.m_280246_(1, 1, 1, 1);
        RenderSystem.enableBlend();
        blit(g, GUI, 0, 0, 0, 0, f_97726_, f_97727_);
        for (int i = 0; i < 21; i++) {
            // Cell i sits at column i%7 and row i/7 on an 18-pixel pitch. For example, i=9 is
            // column 2, row 1, at 62,36.
            int x = 26 + i % 7 * 18, y = 18 + i / 7 * 18;
            ItemStack stack = output(i);
            g.m_280480_(stack, f_97735_ + x, f_97736_ + y);
            g.m_280370_(f_96547_, stack, f_97735_ + x, f_97736_ + y);
        }
        Icon icon = switch (f_97732_.saveState()) {
            case 3 -> Icon.ACCESS_WRITE;
            case 4 -> Icon.CLEAR;
            default -> Icon.INVALID;
        };
        // States below 3 are dimmed to 0.4. From state 3 up, the button is full brightness under
        // the mouse and 0.85 otherwise.
        float brightness = f_97732_.saveState() < 3 ? .4F : at(mouseX, mouseY, 141, 109, 16, 16) ? 1 : .85F;
        g.m_280246_(brightness, brightness, brightness, 1);
        blit(g, Icon.TEXTURE, 141, 109, 240, 240, 16, 16);
        blit(g, Icon.TEXTURE, 141, 109, icon.x, icon.y, 16, 16);
        g.m_280246_(1, 1, 1, 1);
        g.m_280411_(Icon.TEXTURE, f_97735_ + 80, f_97736_ + 89, 8, 8,
                Icon.CLEAR.x, Icon.CLEAR.y, 16, 16, 256, 256);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, f_96539_, 6, 6, 0x404040, false);
        // A change after the first reading stamps savedAt in milliseconds, which starts the
        // animation.
        if (revision != f_97732_.saveRevision()) {
            if (revision >= 0) savedAt = Util.m_137550_();
            revision = f_97732_.saveRevision();
        }
        long time = Util.m_137550_();
        // Nine particles start 50 ms apart and each travels for 400 ms, so the last one ends at
        // 8*50+400 = 800 ms, inside the 850 ms window.
        if (time - savedAt > 850) return;
        g.m_280262_();
        RenderSystem.enableBlend();
        // Additive blending for the particles. The default blend function is restored at the end
        // so later drawing is unaffected.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        g.m_280246_(.2F, .5F, 1, .9F);
        for (int i = 0; i < 9; i++) {
            double age = (time - savedAt - i * 50) / 400D;
            if (age < 0 || age > 1) continue;
            // Particle i starts at cell i of a 3-by-3 grid at 26,90 and moves linearly toward
            // 186,8. At age 0.5, the one from 26,90 is at 106,49. The source x cycles through four
            // 16-pixel frames, one per second.
            int sx = 26 + i % 3 * 18, sy = 90 + i / 3 * 18;
            LegacyGui.blit(g, PARTICLES, (int) (sx + (186 - sx) * age), (int) (sy + (8 - sy) * age),
                    (int) (time / 1000 % 4) * 16, 64, 16, 16);
        }
        g.m_280262_();
        g.m_280246_(1, 1, 1, 1);
        RenderSystem.defaultBlendFunc();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            if (at(mouseX, mouseY, 141, 109, 16, 16)) {
                // Below state 3 the click is still consumed, but no id is sent.
                if (f_97732_.saveState() >= 3) f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0);
                return true;
            }
            if (at(mouseX, mouseY, 80, 89, 8, 8)) {
                f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 22);
                return true;
            }
            // The 126x54 area is 7 by 3 cells of 18 pixels. The id is 1 plus the cell index; for
            // example, a click at 40,20 inside the grid is cell 2+7=9 and sends 10.
            int x = (int) mouseX - f_97735_ - 26, y = (int) mouseY - f_97736_ - 18;
            if (x >= 0 && x < 126 && y >= 0 && y < 54) {
                f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 1 + x / 18 + y / 18 * 7);
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partial);
        m_280072_(g, mouseX, mouseY);
        if (at(mouseX, mouseY, 141, 109, 16, 16))
            g.m_280557_(f_96547_, Component.m_237115_(hint()), mouseX, mouseY);
        else if (at(mouseX, mouseY, 80, 89, 8, 8))
            g.m_280557_(f_96547_, Component.m_237115_("gui.thaumacont_energistics.clear_grid"), mouseX, mouseY);
        int x = mouseX - f_97735_ - 26, y = mouseY - f_97736_ - 18;
        // Same grid mapping as for clicks, but without the +1. Only non-empty outputs get an item
        // tooltip.
        if (x >= 0 && x < 126 && y >= 0 && y < 54) {
            ItemStack stack = output(x / 18 + y / 18 * 7);
            if (!stack.m_41619_()) g.m_280153_(f_96547_, stack, mouseX, mouseY);
        }
    }
}
