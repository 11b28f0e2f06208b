/*
 * Renders one essentia fuel requirement as an 18-by-18 recipe slot and exposes it to the recipe
 * viewer. Callers set the fuel and its direction through fuel(). After that, the tooltip, the
 * viewer ingredient and the drawn icon with its amount all read that same stored fuel. Until then
 * the widget draws only its background and offers no ingredients.
 */
package me.evrimex.thaumacont.omniverse.compat.gregtech;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.lowdragmc.lowdraglib.gui.ingredient.IRecipeIngredientSlot;
import com.lowdragmc.lowdraglib.gui.widget.Widget;
import com.lowdragmc.lowdraglib.jei.ClickableIngredient;
import com.lowdragmc.lowdraglib.jei.IngredientIO;

import java.util.List;

import me.evrimex.thaumacont.base.api.aspects.AspectViews;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.client.AspectTooltips;
import me.evrimex.thaumacont.base.compat.jei.ThaumaContinuumJei;

import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.TooltipFlag;

public final class EssentiaFuelWidget extends Widget implements IRecipeIngredientSlot {
    private EssentiaFuel fuel;
    private IngredientIO ingredientIO = IngredientIO.INPUT;

    /**
     * Starts at the origin with only the slot size. The position used for drawing and for the
     * clickable area is read from getPositionX and getPositionY each time they are needed.
     */
    public EssentiaFuelWidget() { super(0, 0, 18, 18); }

    public void fuel(EssentiaFuel fuel, IO io) {
        this.fuel = fuel;
        // Only IO.IN maps to INPUT; every other direction is reported as OUTPUT.
        this.ingredientIO = io == IO.IN ? IngredientIO.INPUT : IngredientIO.OUTPUT;
        setHoverTooltips(Component.m_237110_("thaumacont_omniverse.gt.fuel", AspectViews.display(TCAspects.catalog().require(fuel.aspect()))
                .displayName(), fuel.amount()));
    }
    public IngredientIO getIngredientIO() { return ingredientIO; }
    /**
     * Returns an empty list before any fuel is set. Otherwise it returns the tooltip the aspect
     * renderer builds for an aspect value carrying the fuel's aspect and amount.
     */
    public List<Component> getFullTooltipTexts() { return fuel == null ? List.of() : new ThaumaContinuumJei.AspectRenderer().getTooltip(
            new ThaumaContinuumJei.AspectValue(fuel.aspect(), fuel.amount()), TooltipFlag.Default.f_256752_); }

    @Override @SuppressWarnings({"rawtypes", "unchecked"})
    public List<Object> getXEIIngredients() {
        if (fuel == null) return List.of();
        ITypedIngredient typed = new ITypedIngredient() {
            public IIngredientType getType() { return ThaumaContinuumJei.ASPECTS; }
            // Reads the current fuel on every call.
            public Object getIngredient() { return new ThaumaContinuumJei.AspectValue(fuel.aspect(), fuel.amount()); }
        };
        // The clickable area matches the widget bounds, so the viewer treats the whole slot as the
        // ingredient.
        return List.of(new ClickableIngredient(typed, getPositionX(), getPositionY(), 18, 18));
    }

    @Override
    public void drawInBackground(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        super.drawInBackground(graphics, mouseX, mouseY, partial);
        if (fuel == null) return;
        var aspect = TCAspects.catalog().require(fuel.aspect());
        // The icon is inset by one pixel on each axis inside the 18-pixel slot.
        int x = getPositionX() + 1;
        int y = getPositionY() + 1;
        AspectTooltips.draw(graphics, Minecraft.m_91087_().f_91062_, new AspectTooltips.Cell(aspect.tag(), ""), x, y);
        String amount = Integer.toString(fuel.amount());
        Font font = Minecraft.m_91087_().f_91062_;
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0, 0, 200);
        graphics.m_280056_(font, amount, x + 17 - font.m_92895_(amount), y + 9, 0xffffff, true);
        graphics.m_280168_().m_85849_();
    }
}
