/*
 * Rewrites a map of resource paths to file bytes in place: restored block models get their texture
 * and parent references remapped through UpstreamModelPaths.remap and a cutout render type, and
 * the two creative jar PNGs are recoloured by purple. append visits each entry once and replaces
 * only values through setValue, so no keys are added or removed while iterating.
 */
package me.evrimex.thaumacont.futures.expansion;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

import me.evrimex.thaumacont.futures.compat.UpstreamModelPaths;

public final class RestoredResources {
    /**
     * A model that is not a JSON object, or a texture entry that is not a string, throws out of
     * the loop, and entries rewritten before it stay rewritten.
     */
    public static void append(Map<String, byte[]> output) {
        for (Map.Entry<String, byte[]> entry : output.entrySet()) {
            String path = entry.getKey();
            if (path.startsWith("assets/thaumacont_futures/models/block/restored/") && path.endsWith(".json")) {
                JsonObject model = JsonParser.parseString(new String(entry.getValue(), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject textures = model.getAsJsonObject("textures");
                if (textures != null) for (Map.Entry<String, JsonElement> texture : textures.entrySet()) {
                    String value = texture.getValue().getAsString();
                    texture.setValue(new JsonPrimitive(UpstreamModelPaths.remap(value, "blocks/", "thaumacont_futures:block/tc6/")));
                }
                // The parent has three cases: with none it becomes minecraft:block/block; a bare
                // block/... parent such as block/cube_all gains the namespace to become
                // minecraft:block/cube_all; anything else is remapped from block/ into this mod's
                // restored folder.
                if (!model.has("parent")) model.addProperty("parent", "minecraft:block/block");
                else if (model.get("parent").getAsString().startsWith("block/")) model.addProperty("parent", "minecraft:" + model.get("parent").getAsString());
                else model.addProperty("parent", UpstreamModelPaths.remap(model.get("parent").getAsString(), "block/", "thaumacont_futures:block/restored/"));
                model.addProperty("render_type", "minecraft:cutout");
                entry.setValue(model.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (path.equals("assets/thaumacont_futures/textures/block/creative_jar_side.png")) entry.setValue(purple(entry.getValue(), false));
            if (path.equals("assets/thaumacont_futures/textures/block/creative_jar_top.png")) entry.setValue(purple(entry.getValue(), true));
        }
    }
    /**
     * The PNG is decoded, each pixel is either kept or given a purple tint scaled by its
     * brightness, and the result is re-encoded. With all false, a pixel is tinted only when blue
     * exceeds red by more than 18: (r=40, b=70) qualifies, (r=60, b=70) does not. Alpha always
     * comes from the source pixel.
     */
    private static byte[] purple(byte[] original, boolean all) {
        try {
            BufferedImage source = ImageIO.read(new ByteArrayInputStream(original));
            if (source == null) throw new IOException("Invalid jar texture");
            BufferedImage image = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < image.getHeight(); y++) for (int x = 0; x < image.getWidth(); x++) {
                int pixel = source.getRGB(x, y);
                int r = pixel >> 16 & 255, g = pixel >> 8 & 255, b = pixel & 255;
                if (all || b - r > 18) {
                    // Brightness l runs from 0 to 1, so the tint spans (40,18,65) for black to
                    // (216,136,250) for white; grey 128 gives l≈0.502 and about (128,77,157).
                    double l = (r * .2126 + g * .7152 + b * .0722) / 255;
                    r = (int)(40 + 176 * l);
                    g = (int)(18 + 118 * l);
                    b = (int)(65 + 185 * l);
                    pixel = pixel & 0xff000000 | r << 16 | g << 8 | b;
                }
                image.setRGB(x, y, pixel);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(image, "png", bytes);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot derive creative jar texture", e);
        }
    }
    private RestoredResources() {}
}
