// Stand-in for AE2's Icon: the places of AE2's icons on its icon sheet; called members only.
package appeng.client.gui;

import net.minecraft.resources.ResourceLocation;

public enum Icon {
    ACCESS_WRITE(0, 16), CLEAR(96, 16), INVALID(240, 240);

    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("ae2", "textures/guis/states.png");

    public final int x;
    public final int y;

    Icon(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
