// Stand-in for Ex Deorum's CrucibleHeatSourcesCategory: the JEI page of crucible heat sources; nothing is drawn; called members only.
package thedarkcolour.exdeorum.compat.jei;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import net.minecraft.client.gui.GuiGraphics;

public class CrucibleHeatSourcesCategory {
    public void draw(CrucibleHeatSourceRecipe recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {}
}
