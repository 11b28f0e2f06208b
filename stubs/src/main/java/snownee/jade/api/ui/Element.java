// Stand-in for Jade's Element: a drawn piece of a tooltip row; called members only.
package snownee.jade.api.ui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.phys.Vec2;

public abstract class Element {
    public abstract Vec2 getSize();

    public abstract void render(GuiGraphics graphics, float x, float y, float width, float height);
}
