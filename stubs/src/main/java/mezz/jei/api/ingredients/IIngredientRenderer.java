// Stand-in for JEI's IIngredientRenderer: draws an ingredient and gives its tooltip; called members only.
package mezz.jei.api.ingredients;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.TooltipFlag;

public interface IIngredientRenderer<T> {
    void render(GuiGraphics graphics, T ingredient);

    List<Component> getTooltip(T ingredient, TooltipFlag flag);
}
