/*
 * Draws the crafting illustration for one research book page, and returns false when the page type
 * has none so the caller can draw something else. Live recipe pages go through live, which picks
 * one of the client-side recipe views and lays out crucible, smelting, infusion or crafting-grid
 * art. Compound construction pages are drawn from bundled definitions in a scaled, layered grid.
 * Every alternating choice (views, ingredient alternatives, sequence or ore options) is picked
 * from reader.cycleMillis(), so all slots on a page advance in step. Shared helpers draw the
 * doubled overlay texture, centred labels, aspect glyphs with tooltips and single cycling item
 * slots.
 */
package me.evrimex.thaumacont.base.client;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import me.evrimex.thaumacont.base.api.client.ClientAspectViews;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.ArcaneRecipe;
import me.evrimex.thaumacont.base.research.LiveBookRecipes;
import me.evrimex.thaumacont.base.research.ResearchAspectLayout;
import me.evrimex.thaumacont.base.research.ResearchCompoundLayout;
import me.evrimex.thaumacont.base.research.ResearchDisplayItems;
import me.evrimex.thaumacont.base.research.ResearchPage;
import me.evrimex.thaumacont.base.research.ResearchPageRecipes;
import me.evrimex.thaumacont.base.research.ResearchStructureDisplay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class ResearchCraftingArtwork {
    private static final ResourceLocation OVERLAY = ResourceLocation.parse("thaumacontinuum:textures/gui/gui_researchbook_overlay.png");

    private ResearchCraftingArtwork() {
    }

    /**
     * Draws page onto the left or right half of the spread and reports whether it handled it: side
     * 0 keeps x and side 1 shifts it by 152, so x=20 gives left 20 or 172. Live pages always
     * return true, compound pages throw when their reference does not resolve to a compound
     * definition, and every other type returns false.
     */
    public static boolean draw(ResearchReaderScreen reader, GuiGraphics graphics, ResearchPage page,
                               int side, int x, int y, int mouseX, int mouseY) {
        int left = x + side * 152;
        long ms = reader.cycleMillis();
        if (LiveBookRecipes.supported(page.type()))
            return live(reader, graphics, page, left, y, mouseX, mouseY, ms);
        if (page.type() != ResearchPage.Type.COMPOUND_CRAFTING)
            return false;
        // The page recipe is first reduced to one concrete option for this second, and that option
        // must be a Reference whose display key, also chosen from ms, names a Compound definition.
        ResearchPage.Recipe selected = select(page.recipe(), ms);
        if (!(selected instanceof ResearchPage.Reference reference) || !(ResearchPageRecipes.bundled()
                .require(reference.displayKey(ms)).definition() instanceof ResearchPageRecipes.Compound compound))
            throw new IllegalArgumentException("Missing compound page definition");
        label(graphics, "recipe.type.construct", left + 56, y);
        // Aspects are ordered largest amount first, so the row starts with the biggest cost.
        List<Map.Entry<String, Integer>> aspects = compound.aspects().entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).toList();
        if (!aspects.isEmpty()) {
            // The backing panel is drawn faint with a 0.4 alpha, and the tint goes back to full
            // before the glyphs so they stay opaque.
            graphics.m_280246_(1f, 1f, 1f, .4f);
            overlay(graphics, left, y + 174, 0, 0, 68, 76, 12, 12);
            graphics.m_280246_(1f, 1f, 1f, 1f);
            // Centres up to five glyphs at an 18-pixel pitch: with three aspects the offset
            // (5-3)*8 adds 16, placing them at left+30, left+48 and left+66 on row y+182. With
            // more than five the offset turns negative and the row starts left of left+14.
            for (int index = 0; index < aspects.size(); ++index) aspect(reader, graphics, aspects.get(index).getKey(),
                    aspects.get(index).getValue(), left + 14 + 18 * index + (5 - aspects.size()) * 8, y + 182, mouseX, mouseY);
        }
        // The layout supplies one origin and scale for the whole structure plus one cell per
        // block, and each cell's depth is applied as its own z offset.
        ResearchCompoundLayout layout = ResearchCompoundLayout.of(compound);
        graphics.m_280168_().m_85836_();
        // Everything inside this try is drawn in layout space, moved to the layout origin and
        // scaled. The finally restores the outer transform and the full-white tint even if a cell
        // throws.
        try {
            graphics.m_280168_().m_252880_(left + layout.x(), y + layout.y(), 0.0f);
            graphics.m_280168_().m_85841_(layout.scale(), layout.scale(), layout.scale());
            graphics.m_280246_(1f, 1f, 1f, .5f);
            overlay(graphics, layout.baseX(), layout.baseY(), 0, 0, 0, 72, 64, 44);
            graphics.m_280246_(1f, 1f, 1f, 1f);
            for (ResearchCompoundLayout.Cell cell : layout.cells()) {
                // Each cell takes its block from the compound's element list by cell.index(), and
                // sequence or ore alternatives cycle here too.
                ResearchPage.Recipe block = select(compound.blocks().elements().get(cell.index()), ms);
                // Only Item blocks can map to a structure display. Such cells are drawn by
                // ResearchStructureArtwork and show the structure name tooltip instead of an item
                // tooltip.
                Optional<ResearchStructureDisplay> display = block instanceof ResearchPage.Item item ?
                        ResearchStructureDisplay.of(item.stack()) : Optional.empty();
                if (display.isPresent()) {
                    graphics.m_280168_().m_85836_();
                    try {
                        graphics.m_280168_().m_252880_(0.0f, 0.0f, cell.depth());
                        ResearchStructureArtwork.draw(graphics, display.get(), cell.x(), cell.y());
                    } finally {
                        graphics.m_280168_().m_85849_();
                    }
                    // The hit test runs in screen space, so the cell position is scaled by hand:
                    // with scale 0.75, a cell at 32 lands 24 pixels past the layout origin and
                    // covers ceil(16*0.75)=12 pixels.
                    int scaledX = (int) (left + layout.x() + cell.x() * layout.scale());
                    int scaledY = (int) (y + layout.y() + cell.y() * layout.scale());
                    int scaledSize = (int) Math.ceil(16.0f * layout.scale());
                    if (mouseX >= scaledX && mouseX < scaledX + scaledSize && mouseY >= scaledY && mouseY < scaledY + scaledSize)
                        reader.structureTooltip(graphics, Component.m_237115_(display.get().translation()), mouseX, mouseY);
                    continue;
                }
                // Item blocks without a structure display resolve through the bundled display
                // items, and other recipe kinds go through ResearchStructureDisplay.literal. An
                // empty result leaves the cell blank.
                Optional<ItemStack> stack = block instanceof ResearchPage.Item raw ? ResearchDisplayItems.bundled()
                        .resolve(raw.stack(), ms) : ResearchStructureDisplay.literal(block, ms);
                if (stack.isEmpty()) continue;
                ItemStack item = stack.get();
                item.m_41764_(1);
                graphics.m_280168_().m_85836_();
                try {
                    graphics.m_280168_().m_252880_(0.0f, 0.0f, cell.depth());
                    graphics.m_280480_(item, cell.x(), cell.y());
                    graphics.m_280370_(Minecraft.m_91087_().f_91062_, item, cell.x(), cell.y());
                } finally {
                    graphics.m_280168_().m_85849_();
                }
                int scaledX = (int) (left + layout.x() + cell.x() * layout.scale());
                int scaledY = (int) (y + layout.y() + cell.y() * layout.scale());
                int scaledSize = (int) Math.ceil(16.0f * layout.scale());
                if (mouseX >= scaledX && mouseX < scaledX + scaledSize && mouseY >= scaledY && mouseY < scaledY + scaledSize)
                    reader.ingredientTooltip(graphics, item, scaledX, scaledY, scaledSize, mouseX, mouseY);
            }
        } finally {
            graphics.m_280168_().m_85849_();
            graphics.m_280246_(1f, 1f, 1f, 1f);
        }
        return true;
    }

    /**
     * Draws one live recipe view and always returns true. When no view exists it shows a centred
     * recipe-unavailable line instead.
     */
    private static boolean live(ResearchReaderScreen reader, GuiGraphics graphics, ResearchPage page,
                                int left, int y, int mouseX, int mouseY, long ms) {
        List<LiveBookRecipes.View> views = ClientLiveBookRecipes.get(page);
        if (views.isEmpty()) {
            centered(graphics, Component.m_237115_("thaumacontinuum.research.recipe_unavailable"), left + 56, y + 60, 0x505050);
            return true;
        }
        // Views rotate every five seconds: at ms=12000 with two views, 12000/5000=2 and
        // floorMod(2,2)=0 picks the first. floorMod keeps the index non-negative.
        LiveBookRecipes.View view = views.get(Math.floorMod(ms / 5000L, views.size()));
        ResearchPage.Type type = view.type();
        List<List<ItemStack>> grid = view.inputs();
        boolean arcane = type == ResearchPage.Type.ARCANE_CRAFTING;
        // Types other than arcane and normal crafting land in this branch, and its final else
        // treats every remaining type as infusion.
        if (!arcane && type != ResearchPage.Type.NORMAL_CRAFTING) {
            if (type == ResearchPage.Type.CRUCIBLE_CRAFTING) {
                label(graphics, "recipe.type.crucible", left + 56, y);
                overlay(graphics, left, y + 28, 0, 0, 0, 3, 56, 17);
                overlay(graphics, left, y + 92, 0, 0, 0, 20, 56, 48);
                overlay(graphics, left + 42, y + 76, 0, 0, 100, 84, 11, 13);
                // Crucible pages draw the output at the top and a single input taken from
                // grid.get(0), so grid needs at least one entry. The aspects follow in three
                // columns.
                liveItem(reader, graphics, List.of(view.output()), left + 48, y + 36, mouseX, mouseY, ms, false);
                liveItem(reader, graphics, grid.get(0), left + 26, y + 72, mouseX, mouseY, ms, true);
                for (ResearchAspectLayout.Glyph glyph : ResearchAspectLayout.grid(view.aspects(), 3, left + 28, y + 128))
                    aspect(reader, graphics, glyph.aspect(), glyph.amount(), glyph.x(), glyph.y(), mouseX, mouseY);
            } else if (type == ResearchPage.Type.SMELTING) {
                label(graphics, "recipe.type.smelting", left + 56, y);
                overlay(graphics, left, y + 28, 0, 0, 0, 192, 56, 64);
                // Smelting also reads only grid.get(0) as its input.
                liveItem(reader, graphics, grid.get(0), left + 48, y + 64, mouseX, mouseY, ms, true);
                liveItem(reader, graphics, List.of(view.output()), left + 48, y + 144, mouseX, mouseY, ms, false);
            } else {
                boolean enchant = type == ResearchPage.Type.INFUSION_ENCHANTMENT;
                label(graphics, enchant ? "recipe.type.infusionenchantment" : "recipe.type.infusion", left + 56, y);
                instability(graphics, view.instability(), left + 56, reader.recipeFooterY());
                overlay(graphics, left, y + 58, 0, 0, 200, 77, 60, 44);
                if (enchant) {
                    // For enchantment infusion, the output's first enchantment names the page, and
                    // the item's display name is used when there is none. The XP line only appears
                    // when xp is above zero.
                    Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(view.output());
                    Component name = enchantments.isEmpty() ? view.output().m_41786_() :
                            Component.m_237115_(enchantments.keySet().iterator().next().m_44704_());
                    centered(graphics, name, left + 56, y + 20, 0x705090);
                    centered(graphics, Component.m_237113_(view.caption()), left + 56, y + 34, 0x705090);
                    if (view.xp() > 0) centered(graphics, Component.m_237113_(view.xp() + " levels"), left + 56, y + 46, 0x508850);
                } else {
                    overlay(graphics, left, y + 20, 0, 0, 0, 3, 56, 17);
                    liveItem(reader, graphics, List.of(view.output()), left + 48, y + 28, mouseX, mouseY, ms, false);
                    liveItem(reader, graphics, grid.get(0), left + 48, y + 94, mouseX, mouseY, ms, true);
                }
                // Normal infusion draws grid[0] in the centre, so its ring starts at index 1 and
                // passes index+1 as the slot to keep slot numbers aligned with grid. Enchantment
                // infusion puts every input on the ring.
                List<List<ItemStack>> ring = enchant ? grid : grid.subList(1, grid.size());
                // Ring items are spread in whole degrees from the top, and 0.017453292 turns
                // degrees into radians. Four items give spacing 90 and angles -90, 0, 90 and 180:
                // above, right of, below and left of the centre at radius 40. Integer division
                // gives seven items 51-degree steps, leaving a small gap.
                int spacing = ring.isEmpty() ? 0 : 360 / ring.size();
                for (int index = 0; index < ring.size(); ++index) {
                    float angle = (-90.0f + spacing * index) * 0.017453292f;
                    liveItem(reader, graphics, ring.get(index), left + 48 + (int) (Mth.m_14089_(angle) * 40.0f),
                            y + 94 + (int) (Mth.m_14031_(angle) * 40.0f), mouseX, mouseY, ms, true, view, index + (enchant ? 0 : 1));
                }
                for (ResearchAspectLayout.Glyph glyph : ResearchAspectLayout.grid(view.aspects(), 5, left + 8, y + 164))
                    aspect(reader, graphics, glyph.aspect(), glyph.amount(), glyph.x(), glyph.y(), mouseX, mouseY);
            }
        } else {
            // Arcane and normal crafting share one 3x3 layout; only the overlay texture
            // coordinates and the vertical offsets differ.
            overlay(graphics, left, y, 2, arcane ? 27 : 32, arcane ? 112 : 60, 15, 52, 52);
            overlay(graphics, left, y, 20, arcane ? 7 : 12, 20, 3, 16, 16);
            // A width of 0 marks a shapeless recipe. It picks the shapeless label and also lays
            // the inputs out three per row.
            label(graphics, arcane ? "recipe.type.arcane" :
                    view.width() == 0 ? "recipe.type.workbenchshapeless" : "recipe.type.workbench", left + 56, y);
            liveItem(reader, graphics, List.of(view.output()), left + 48, y + (arcane ? 22 : 32), mouseX, mouseY, ms, false);
            int width = view.width() == 0 ? 3 : view.width();
            // At most nine inputs are drawn at a 32-pixel pitch: with width 3, index 4 goes to
            // column 1 and row 1, that is left+48 and 32 pixels below the first row.
            for (int index = 0; index < Math.min(9, grid.size()); ++index)
                liveItem(reader, graphics, grid.get(index), left + 16 + index % width * 32,
                        y + (arcane ? 66 : 76) + index / width * 32, mouseX, mouseY, ms, true, view, index);
            // Arcane aspect amounts pass through ArcaneRecipe.formatHundredths and use the string
            // overload of aspect, laid out in six columns.
            if (arcane) for (ResearchAspectLayout.Glyph glyph : ResearchAspectLayout.grid(view.aspects(), 6, left + 4, y + 172))
                aspect(reader, graphics, glyph.aspect(), ArcaneRecipe.formatHundredths(glyph.amount()),
                        glyph.x(), glyph.y(), mouseX, mouseY);
        }
        return true;
    }

    /**
     * Slot without a container recipe: passes null and slot -1, so the not-consumed marker is
     * never drawn.
     */
    private static void liveItem(ResearchReaderScreen reader, GuiGraphics graphics, List<ItemStack> choices,
                                 int x, int y, int mouseX, int mouseY, long ms, boolean input) {
        liveItem(reader, graphics, choices, x, y, mouseX, mouseY, ms, input, null, -1);
    }

    /**
     * Draws one cycling slot. Choices advance once per second, e.g. at ms=2500 with two choices
     * floorMod(2,2)=0 picks the first, and an empty list draws nothing. The chosen stack is copied
     * before drawing, while the not-consumed test gets the original stack together with the slot
     * index.
     */
    private static void liveItem(ResearchReaderScreen reader, GuiGraphics graphics, List<ItemStack> choices,
                                 int x, int y, int mouseX, int mouseY, long ms, boolean input,
                                 LiveBookRecipes.View containerRecipe, int slot) {
        if (choices.isEmpty()) return;
        ItemStack original = choices.get(Math.floorMod(ms / 1000L, choices.size()));
        ItemStack item = original.m_41777_();
        boolean preserved = containerRecipe != null && containerRecipe.notConsumed().test(slot, original);
        graphics.m_280480_(item, x, y);
        graphics.m_280370_(Minecraft.m_91087_().f_91062_, item, x, y);
        // Preserved inputs get a small NC tag at the top-left. It is moved forward to z 200 and
        // shrunk to 0.65 so it sits over the item art.
        if (preserved) {
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(x + 1, y + 1, 200.0f);
            graphics.m_280168_().m_85841_(0.65f, 0.65f, 1.0f);
            graphics.m_280488_(Minecraft.m_91087_().f_91062_, "NC", 0, 0, 0xFF66FF99);
            graphics.m_280168_().m_85849_();
        }
        // Inputs show the ingredient tooltip with the preserved flag, and outputs show the plain
        // item tooltip.
        if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16)
            if (input) reader.ingredientTooltip(graphics, item, x, y, 16, mouseX, mouseY, preserved);
            else reader.itemTooltip(graphics, item, mouseX, mouseY);
    }

    /**
     * Centres text by subtracting half its width from center: text 60 pixels wide centred at 56
     * starts at 26.
     */
    private static void centered(GuiGraphics graphics, Component text, int center, int y, int color) {
        Font font = Minecraft.m_91087_().f_91062_;
        graphics.m_280614_(font, text, center - font.m_92852_(text) / 2, y, color, false);
    }

    /**
     * Maps the value to one of six levels by halving it and clamping to 0..5: 7 gives tc.inst.3,
     * 13 gives tc.inst.5, and negative values give tc.inst.0.
     */
    private static void instability(GuiGraphics graphics, int value, int center, int y) {
        Component text = Component.m_237115_("tc.inst").m_130946_(" ")
                .m_7220_(Component.m_237115_("tc.inst." + Math.max(0, Math.min(5, value / 2))));
        centered(graphics, text, center, y, 0x505050);
    }

    private static void aspect(ResearchReaderScreen reader, GuiGraphics graphics, String id, int amount,
                               int x, int y, int mouseX, int mouseY) {
        // Amounts of zero or below draw the glyph without a number.
        aspect(reader, graphics, id, amount > 0 ? Integer.toString(amount) : "", x, y, mouseX, mouseY);
    }

    /**
     * Finds the aspect with require, splits its 0xRRGGBB colour into channels to tint the 16x16
     * texture, then right-aligns the text so it ends at x+17, near the glyph's lower right.
     */
    private static void aspect(ResearchReaderScreen reader, GuiGraphics graphics, String id, String text,
                               int x, int y, int mouseX, int mouseY) {
        Aspect aspect = TCAspects.catalog().require(id);
        int color = ClientAspectViews.view(aspect).color();
        graphics.m_280246_((color >> 16 & 255) / 255.0f, (color >> 8 & 255) / 255.0f, (color & 255) / 255.0f, 1.0f);
        LegacyGui.blit(graphics, ClientAspectViews.view(aspect).texture(), x, y, 16, 16, 0f, 0f, 16, 16, 16, 16);
        graphics.m_280246_(1f, 1f, 1f, 1f);
        if (!text.isEmpty()) {
            Font font = Minecraft.m_91087_().f_91062_;
            graphics.m_280488_(font, text, x + 17 - font.m_92895_(text), y + 10, 0xffffff);
        }
        if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16)
            reader.aspectTooltip(graphics, aspect, mouseX, mouseY);
    }

    /**
     * Collapses Sequence and Ore recipes to one element per second and recurses so nested
     * alternatives resolve too: at ms=7500 with three options, 7 mod 3 picks index 1. Empty
     * alternatives become an Empty recipe, and other kinds come back unchanged.
     */
    private static ResearchPage.Recipe select(ResearchPage.Recipe recipe, long ms) {
        List<ResearchPage.Recipe> options;
        if (recipe instanceof ResearchPage.Sequence sequence) options = sequence.elements();
        else if (recipe instanceof ResearchPage.Ore ore) options = ore.elements();
        else return recipe;
        return options.isEmpty() ? new ResearchPage.Empty() : select(options.get(Math.floorMod(ms / 1000L, options.size())), ms);
    }

    /**
     * Draws a region of the overlay at double size. textX and textY are in the doubled space, so
     * textX 20 and textY 7 land 40 and 14 pixels past x and y, and the w by h source region covers
     * 2w by 2h pixels.
     */
    private static void overlay(GuiGraphics graphics, int x, int y, int textX, int textY, int u, int v, int w, int h) {
        graphics.m_280168_().m_85836_();
        try {
            graphics.m_280168_().m_252880_(x, y, 0.0f);
            graphics.m_280168_().m_85841_(2.0f, 2.0f, 1.0f);
            LegacyGui.blit(graphics, OVERLAY, textX, textY, u, v, w, h);
        } finally {
            graphics.m_280168_().m_85849_();
        }
    }

    /**
     * Uses the same centring as centered, with the fixed heading grey; key is a translation key.
     */
    private static void label(GuiGraphics graphics, String key, int center, int y) {
        MutableComponent text = Component.m_237115_(key);
        Font font = Minecraft.m_91087_().f_91062_;
        graphics.m_280614_(font, text, center - font.m_92852_(text) / 2, y, 0x505050, false);
    }
}
