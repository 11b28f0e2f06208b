/*
 * External-resource converter for this add-on's archive: for each tube texture of the archive
 * (pipe_1, pipe_2, pipe_filter, pipe_restrict under textures/block) it adds a brass_ copy tinted
 * with brass, which the convenient tube renderer draws (ConvenientTubeRenderer.textureId). A copy
 * already present, or an image that cannot be read, is left alone.
 */
package me.evrimex.thaumacont.omniverse.client;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

public final class BrassTubeTextures
{
    private static final String FOLDER = "assets/thaumacont_omniverse/textures/block/";
    private static final int BRASS = 0xD9A441;

    private BrassTubeTextures() {}

    public static void append(Map<String, byte[]> resources)
    {
        for (String name : new String[]{"pipe_1", "pipe_2", "pipe_filter", "pipe_restrict"})
        {
            byte[] source = resources.get(FOLDER + name + ".png");
            if (source == null || resources.containsKey(FOLDER + "brass_" + name + ".png")) continue;
            try
            {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(source));
                if (image == null) continue;
                for (int y = 0; y < image.getHeight(); y++)
                    for (int x = 0; x < image.getWidth(); x++)
                        image.setRGB(x, y, tint(image.getRGB(x, y)));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ImageIO.write(image, "png", bytes);
                resources.put(FOLDER + "brass_" + name + ".png", bytes.toByteArray());
            }
            catch (IOException unreadable)
            {
                // The plain texture stays; the renderer then finds no brass sprite.
            }
        }
    }

    /** Multiplies each channel by the brass colour, keeping alpha. */
    static int tint(int argb)
    {
        int r = (argb >> 16 & 255) * (BRASS >> 16 & 255) / 255;
        int g = (argb >> 8 & 255) * (BRASS >> 8 & 255) / 255;
        int b = (argb & 255) * (BRASS & 255) / 255;
        return argb & 0xFF000000 | r << 16 | g << 8 | b;
    }
}
