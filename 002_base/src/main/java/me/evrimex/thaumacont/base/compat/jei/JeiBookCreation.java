/*
 * Defines a JEI category that shows a single explanatory page on making the Thaumonomicon, with
 * translated text drawn above a row of three item slots. The page is tied to the book through an
 * invisible output, so looking up the book's recipes reaches it. setRecipe fixes the slots once
 * per page, while draw renders the text separately on each draw call.
 */
package me.evrimex.thaumacont.base.compat.jei;

import java.util.List;

import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandParts;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Non-recipe page: "How to make a Thaumonomicon". Describes the steps as text
 * and shows one reference build (an iron cap, a wood rod wand with iron caps,
 * and a vanilla item) in display-only slots.
 */
public class JeiBookCreation implements IRecipeCategory<JeiBookCreation.Page> {
    /**
     * Carries no data: every page is the same, and its content comes entirely from setRecipe and
     * draw.
     */
    public record Page() {}

    public static final RecipeType<Page> TYPE = RecipeType.create("thaumacontinuum", "book_creation", Page.class);

    private final IDrawable background;
    private final IDrawable icon;

    public JeiBookCreation(IGuiHelper gui) {
        // 174 by 98 pixels sets the page area, and the text width of 162 in draw leaves a 6-pixel
        // margin on each side.
        background = gui.createBlankDrawable(174, 98);
        icon = gui.createDrawableItemStack(new ItemStack(TCItems.THAUMONOMICON.get()));
    }

    @Override public RecipeType<Page> getRecipeType() { return TYPE; }
    @Override public Component getTitle() { return Component.m_237115_("thaumacontinuum.jei.book_creation_title"); }
    @Override public IDrawable getBackground() { return background; }
    @Override public IDrawable getIcon() { return icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, Page page, IFocusGroup focus) {
        // The invisible output makes the book a lookup target without giving it a visible slot.
        builder.addInvisibleIngredients(RecipeIngredientRole.OUTPUT).addItemStack(new ItemStack(TCItems.THAUMONOMICON.get()));

        // reference build, shown in display-only slots
        ItemStack cap = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("thaumacontinuum:wand_cap_iron")));
        // The cast requires the registered casting wand to be a CastingWandItem; the two false
        // flags are passed to create as they are.
        ItemStack wand = ((CastingWandItem) TCItems.CASTING_WAND.get()).create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, false);
        List<ItemStack> items = List.of(cap, wand, new ItemStack(Items.f_41997_));

        // Slots sit at x 31, 79 and 127 on row y 66, 48 pixels apart, and RENDER_ONLY keeps them
        // out of input and output lookups.
        for (int i = 0; i < items.size(); i++)
            builder.addSlot(RecipeIngredientRole.RENDER_ONLY, 31 + 48 * i, 66).addItemStack(items.get(i));
    }

    @Override
    public void draw(Page page, IRecipeSlotsView slots, GuiGraphics graphics, double mx, double my) {
        Font font = Minecraft.m_91087_().f_91062_;
        List<FormattedCharSequence> lines = font.m_92923_(
                Component.m_237115_("thaumacontinuum.jei.book_creation"), 162);
        for (int i = 0; i < lines.size(); i++)
            graphics.m_280649_(font, lines.get(i), 6, 8 + i * 11, 0x333333, false);
    }
}
