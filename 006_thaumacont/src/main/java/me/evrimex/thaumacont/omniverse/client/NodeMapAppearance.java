/*
 * How a scanned node looks on the map: one layer for its type, tinted with the type's colour,
 * and a second, smaller one for a bright or pale modifier. Layers are rows of the node sprite
 * sheet (16 pixel tiles, 8 animation frames at 8 frames per second); a pale node fades in and out.
 */
package me.evrimex.thaumacont.omniverse.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public final class NodeMapAppearance
{
    public static final ResourceLocation TEXTURE = new ResourceLocation("thaumacont_omniverse", "textures/map/nodes.png");
    /** Colours of normal, unstable, dark, tainted, hungry and pure nodes. */
    private static final int[] COLORS = {0xFFFFFF, 0xFFAA55, 0x553366, 0xAA44CC, 0x772222, 0xDDFFFF};

    /** One sprite row drawn at a size, with a colour and an alpha that may pulse. */
    public record Layer(int row, int color, int size, boolean pulsing)
    {
        public float alpha(long now)
        {
            return pulsing ? 0.5F + 0.5F * (float) Math.sin(now / 400.0) : 1.0F;
        }
    }

    private NodeMapAppearance() {}

    public static int tileSize() { return 16; }

    public static int frame(long now) { return (int) (now / 125 % 8); }

    public static List<Layer> layers(CompoundTag node)
    {
        int type = Math.max(0, Math.min(COLORS.length - 1, node.m_128445_("type")));
        List<Layer> layers = new ArrayList<>();
        layers.add(new Layer(type, COLORS[type], 16, false));
        int modifier = node.m_128441_("modifier") ? node.m_128445_("modifier") : -1;
        if (modifier == 0 || modifier == 1) layers.add(new Layer(COLORS.length + modifier, 0xFFFFFF, 10, modifier == 1));
        return layers;
    }
}
