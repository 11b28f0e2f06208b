/*
 * Draws the arcane assembler screen for a WorkMenu. It shows the background texture, the outputs
 * of up to 21 patterns held on the knowledge core in slot 10, and six vis bars filled from the
 * menu's stored vis, each with a hover tooltip. The distillation encoder kind also gets an encode
 * button.
 */
package me.evrimex.thaumacont.energistics.client;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.AEItemKey;

import java.util.List;

import me.evrimex.thaumacont.base.api.aspects.AspectSelection;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.client.LegacyGui;
import me.evrimex.thaumacont.energistics.crafting.ArcanePattern;
import me.evrimex.thaumacont.energistics.crafting.WorkMenu;
import me.evrimex.thaumacont.energistics.item.KnowledgeCore;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class WorkScreen extends AbstractContainerScreen<WorkMenu> {
    public WorkScreen(WorkMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // f_97726_ and f_97727_ also serve as the width and height of the texture region blitted
        // in m_7286_.
        f_97726_ = 247;
        f_97727_ = 197;
        f_97731_ = 103;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        if (f_97732_.kind.equals("distillation_encoder")) {
            // Clicking calls m_105208_ with the menu's f_38840_ and button id 2.
            m_142416_(Button.m_253074_(
                            Component.m_237115_("gui.thaumacont_energistics.encode_distillation"),
                            button -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 2))
                    .m_252987_(f_97735_ + 104, f_97736_ + 28, 64, 20)
                    .m_253136_());
        }
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mx, int my) {
        LegacyGui.blit(g, new ResourceLocation("thaumacont_energistics", "textures/modern/gui/arcane_assembler.png"),
                f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
        List<ItemStack> patterns = KnowledgeCore.patterns(f_97732_.inventory.m_8020_(10));
        // Patterns fill a 7-wide grid of 18-pixel cells. For example, i = 8 lands at column 1, row
        // 1, an offset of (44, 43) from the screen corner. Patterns past the 21st are not drawn.
        for (int i = 0; i < Math.min(21, patterns.size()); i++) {
            IPatternDetails pattern = new ArcanePattern.Decoder().decodePattern(patterns.get(i),
                    f_96541_.f_91073_, false);
            // A pattern that fails to decode is skipped but still uses up its index, which leaves
            // a blank cell in the grid.
            if (pattern != null)
                g.m_280480_(((AEItemKey) pattern.getPrimaryOutput().what()).toStack(),
                        f_97735_ + 26 + i % 7 * 18, f_97736_ + 25 + i / 7 * 18);
        }
        int index = 0;
        for (Aspect aspect : AspectSelection.select(TCAspects.catalog(),
                "thaumacontinuum:legacy_six")) {
            // Bars sit 18 pixels apart by aspect tag. Any tag other than the first five takes the
            // last bar.
            int bar = switch (aspect.tag()) {
                case "aer" -> 41;
                case "aqua" -> 59;
                case "ignis" -> 77;
                case "ordo" -> 95;
                case "perditio" -> 113;
                default -> 131;
            };
            int x = f_97735_ + bar;
            int y = f_97736_ + 87;
            // index follows the selection order, not the bar position, so storedVis must list its
            // values in the same order as AspectSelection.
            int amount = f_97732_.storedVis(index++);
            // 15000 stored units fill the 16-pixel bar and read as 150 vis. For example, 7500
            // gives 8 pixels and a tooltip of 75.0 / 150 vis. Anything above 15000 is capped at 16
            // pixels.
            int height = Math.min(16, amount * 16 / 15000);
            if (height > 0)
                g.m_280509_(x, y + 16 - height, x + 4, y + 16, 0xff000000 | aspect.color());
            if (mx >= x && mx < x + 4 && my >= y && my < y + 16)
                g.m_280557_(f_96547_, Component.m_237113_(aspect.tag() + ": " + amount / 100.0 + " / 150 vis"),
                        mx, my);
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        m_280273_(g);
        super.m_88315_(g, mx, my, partial);
        m_280072_(g, mx, my);
    }
}
