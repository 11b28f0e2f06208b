/*
 * Generates recoloured wood textures for the "greatwood" and "silverwood" families by remapping
 * template textures onto colour ramps taken from the original block textures. `generate` makes one
 * instance per call; `wood` builds planks, bark and inner ramps for a family and calls `recolor`
 * per texture path. `recolor` sorts each pixel into a ramp and maps it through `tone` from the
 * template wood's ramp to the family's ramp. Every result is written as PNG bytes into the output
 * map under OUTPUT. Decoded templates and per-wood vanilla ramps are cached in the instance, and a
 * missing original or required template throws IOException.
 */
package me.evrimex.thaumacont.base.resources;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class MagicalWoodTextures {
    static final String OUTPUT = "assets/thaumacontinuum/textures/";
    private static final String ORIGINAL = "assets/thaumcraft/textures/blocks/";
    /**
     * Vanilla woods whose textures are compared when `keepShared` is set; a pixel identical in all
     * of them is treated as shared artwork and left unchanged.
     */
    private static final List<String> VARIANTS = List.of("oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry");

    @FunctionalInterface
    public interface Templates {
        /// Opens the texture at the given namespace and path, or returns null when it does not exist.
        InputStream open(String namespace, String path) throws IOException;
    }
    private enum Part { PLANKS, BARK, INNER }
    private enum Surface { PLAIN, DOOR, BOARD, SIGN_ITEM, HANGING, DRAWER }
    /// Colour ramps of a wood family, sorted by luminance.
    private record Palette(List<Integer> planks, List<Integer> bark, List<Integer> inner) {
        List<Integer> get(Part part) { return switch (part) { case PLANKS -> planks; case BARK -> bark; case INNER -> inner; }; }
    }

    /**
     * Keyed "namespace:path"; absent templates are stored as null so they are not reopened.
     */
    private final Map<String, BufferedImage> images = new HashMap<>();
    private final Map<String, Palette> families = new HashMap<>();
    private final Map<String, byte[]> original;
    private final Templates templates;
    private final Map<String, byte[]> output;

    private MagicalWoodTextures(Map<String, byte[]> original, Templates templates, Map<String, byte[]> output) {
        this.original = original;
        this.templates = templates;
        this.output = output;
    }

    /**
     * Greatwood and silverwood are generated in that order; `drawers` adds the drawer faces in the
     * functionalstorage namespace.
     */
    public static void generate(Map<String, byte[]> original, Templates templates, boolean drawers, Map<String, byte[]> output) throws IOException {
        var generator = new MagicalWoodTextures(original, templates, output);
        generator.wood("greatwood", "spruce", "dark_oak", "dark_oak", drawers);
        generator.wood("silverwood", "birch", "birch", "mangrove", drawers);
    }

    /**
     * `stripped`, `boards` and `door` pick the vanilla woods whose templates serve stripped and
     * hanging surfaces, boards, signs, boats and drawers, and doors.
     */
    private void wood(String name, String stripped, String boards, String door, boolean drawers) throws IOException {
        var great = name.equals("greatwood");
        var top = original(name + "top");
        var planks = ramp(original("planks_" + name));
        var bark = ramp(original(name + "side"));
        // Example: a 256-colour ramp has last index 255, so slice(.35, .95) keeps indices 89 to
        // 242. Greatwood takes its inner ramp from the interior pixels of its top texture and
        // silverwood from the middle-to-bright part of its planks.
        var inner = great ? slice(ramp(top, false), .35, .95) : slice(planks, .4, .95);
        var palette = new Palette(planks, great ? bark : slice(bark, .12, 1), inner);
        // Only greatwood gets highlights: the darker 70% of its inner ramp.
        var highlights = great ? slice(inner, 0, .7) : List.<Integer>of();

        // The stripped top keeps the original core and takes its ring colours from the recoloured stripped side.
        var side = recolor(name, stripped, "block/stripped_%s_log", Surface.PLAIN, Part.INNER, palette, highlights, false);
        var strippedTop = new BufferedImage(top.getWidth(), top.getHeight(), BufferedImage.TYPE_INT_ARGB);
        var edge = ramp(top, true);
        var sideColors = ramp(side);
        // Border pixels take the colour at the same luminance rank in the recoloured side's ramp
        // as they hold in the top's border ramp, while interior pixels are copied.
        for (int y = 0; y < top.getHeight(); y++) {
            for (int x = 0; x < top.getWidth(); x++) {
                int pixel = top.getRGB(x, y);
                strippedTop.setRGB(x, y, border(top, x, y) ? quantile(edge, sideColors, light(pixel)) : pixel);
            }
        }
        write("block/stripped_" + name + "_log_top", strippedTop);

        for (var path : List.of("block/%s_door_top", "block/%s_door_bottom", "block/%s_trapdoor", "item/%s_door"))
            recolor(name, door, path, Surface.DOOR, Part.PLANKS, palette, highlights, false);
        recolor(name, boards, "entity/signs/%s", Surface.BOARD, Part.PLANKS, palette, highlights, false);
        recolor(name, boards, "item/%s_sign", Surface.SIGN_ITEM, Part.PLANKS, palette, highlights, true);
        for (var path : List.of("entity/signs/hanging/%s", "gui/hanging_signs/%s", "item/%s_hanging_sign"))
            recolor(name, stripped, path, Surface.HANGING, Part.INNER, palette, highlights, true);
        for (var path : List.of("entity/boat/%s", "entity/chest_boat/%s", "item/%s_boat", "item/%s_chest_boat"))
            recolor(name, boards, path, Surface.PLAIN, Part.PLANKS, palette, highlights, true);

        if (drawers) for (var face : List.of("front_1", "front_2", "front_4", "side"))
            recolor(name, boards, "block/%s_" + face, Surface.DRAWER, Part.PLANKS, palette, highlights, true);
    }

    /**
     * Transparent pixels, pixels shared by every variant and door or hanging hardware keep their
     * colour; all others are toned from the reference wood's ramp for their part to the target's.
     * Returns the recoloured image so `wood` can sample it.
     */
    private BufferedImage recolor(String name, String wood, String pattern, Surface surface, Part primary, Palette target,
                                  List<Integer> highlights, boolean keepShared) throws IOException {
        var namespace = surface == Surface.DRAWER ? "functionalstorage" : "minecraft";
        var image = require(namespace, pattern.formatted(wood));
        var reference = vanilla(wood);
        var variants = new ArrayList<BufferedImage>();
        // Variants with no template are skipped, so `shared` only sees those that exist.
        if (keepShared) for (var kind : VARIANTS) { var variant = template(namespace, pattern.formatted(kind)); if (variant != null) variants.add(variant); }

        var result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        var tones = new HashMap<Long, Integer>();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                var color = image.getRGB(x, y);
                if (color >>> 24 == 0) result.setRGB(x, y, color);
                else if (shared(variants, x, y, color) || hardware(surface, color, reference.get(primary))) result.setRGB(x, y, color);
                else {
                    var part = switch (surface) {
                        // A board's bark area is the lower-left block from row 14 and column 8
                        // onward; sign items use rows 11 and below.
                        case BOARD -> y >= 14 && x < 8 ? Part.BARK : Part.PLANKS;
                        case SIGN_ITEM -> y >= 11 ? Part.BARK : Part.PLANKS;
                        // Drawer pixels go to whichever reference ramp, bark or planks, has the
                        // nearer colour.
                        case DRAWER -> distance(color, reference.bark) < distance(color, reference.planks) ? Part.BARK : Part.PLANKS;
                        default -> primary;
                    };
                    // The part ordinal sits above the 32 colour bits, so one colour in two parts
                    // is toned separately, and each pair is toned only once per image.
                    long key = (long) part.ordinal() << 32 | Integer.toUnsignedLong(color);
                    var tinted = tones.computeIfAbsent(key, ignored -> tone(color, reference.get(part), target.get(part),
                            part == Part.INNER ? List.of() : highlights));
                    result.setRGB(x, y, tinted);
                }
            }
        }
        var path = pattern.formatted(name);
        // Drawer textures are written under block/compat/functionalstorage/ with the leading
        // "block/" dropped.
        write(surface == Surface.DRAWER ? "block/compat/functionalstorage/" + path.substring("block/".length()) : path, result);
        return result;
    }

    /**
     * Example: (200, 90, 70) on a door has red at least 140 and blue no more than 80, so it is
     * kept. A near-grey pixel with a channel spread under 10 is kept when its squared RGB distance
     * to every reference colour exceeds 900.
     */
    private static boolean hardware(Surface surface, int color, List<Integer> reference) {
        if (surface != Surface.DOOR && surface != Surface.HANGING) return false;
        int r = red(color), g = green(color), b = blue(color);
        // Keep reddish door fittings and grey metal parts unrecoloured.
        if (surface == Surface.DOOR && r >= 140 && b <= 0.4 * r) return true;
        return Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) < 10 && distance(color, reference) > 900;
    }

    /**
     * Needs at least two variants; any variant of another width, too small to hold the point, or
     * differing there makes the pixel unshared.
     */
    private static boolean shared(List<BufferedImage> variants, int x, int y, int pixel) {
        if (variants.size() < 2) return false;
        for (var variant : variants) {
            if (variant.getWidth() != variants.get(0).getWidth() || x >= variant.getWidth() || y >= variant.getHeight()
                    || variant.getRGB(x, y) != pixel) return false;
        }
        return true;
    }

    /**
     * Planks, log and stripped log of the vanilla wood become the planks, bark and inner ramps.
     */
    private Palette vanilla(String wood) throws IOException {
        var palette = families.get(wood);
        if (palette == null) {
            palette = new Palette(
                    ramp(require("minecraft", "block/" + wood + "_planks")),
                    ramp(require("minecraft", "block/" + wood + "_log")),
                    ramp(require("minecraft", "block/stripped_" + wood + "_log")));
            families.put(wood, palette);
        }
        return palette;
    }
    private BufferedImage original(String path) throws IOException {
        var bytes = original.get(ORIGINAL + path + ".png");
        if (bytes == null) throw new IOException("Missing original wood palette " + path);
        return decode(new ByteArrayInputStream(bytes), path);
    }
    private BufferedImage template(String namespace, String path) throws IOException {
        var key = namespace + ":" + path;
        // The stream is closed by try-with-resources; a null stream caches null.
        if (!images.containsKey(key)) try (var stream = templates.open(namespace, path + ".png")) {
            images.put(key, stream == null ? null : decode(stream, key));
        }
        return images.get(key);
    }
    private BufferedImage require(String namespace, String path) throws IOException {
        var image = template(namespace, path);
        if (image == null) throw new IOException("Missing wood texture template " + namespace + ":" + path);
        return image;
    }
    private static BufferedImage decode(InputStream stream, String name) throws IOException {
        var image = ImageIO.read(stream);
        if (image == null) throw new IOException("Invalid wood texture " + name);
        return image;
    }
    /**
     * A later write to the same path replaces the earlier bytes.
     */
    private void write(String path, BufferedImage image) throws IOException {
        var bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        output.put(OUTPUT + path + ".png", bytes.toByteArray());
    }

    private static boolean border(BufferedImage img, int x, int y) {
        return x == 0 || y == 0 || x == img.getWidth() - 1 || y == img.getHeight() - 1;
    }
    private static List<Integer> ramp(BufferedImage img) { return ramp(img, null); }
    /**
     * A null `edge` takes every opaque pixel, true only the one-pixel frame, false only the
     * interior; the list is sorted darkest first.
     */
    private static List<Integer> ramp(BufferedImage img, Boolean edge) {
        var colors = new ArrayList<Integer>();
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) {
            var c = img.getRGB(x, y);
            if (c >>> 24 != 0 && (edge == null || border(img, x, y) == edge)) colors.add(c);
        }
        colors.sort(Comparator.comparingDouble(MagicalWoodTextures::light));
        return colors;
    }
    private static List<Integer> slice(List<Integer> colors, double low, double high) {
        int last = colors.size() - 1;
        return colors.subList((int) (low * last), (int) (high * last) + 1);
    }
    /**
     * Binary search finds the first `from` colour whose luminance is not below `value`, and its
     * fractional rank picks the same rank in `to`. Example: index 5 of 11 is rank 0.5, which
     * chooses index 10 of a 21-colour `to`.
     */
    private static int quantile(List<Integer> from, List<Integer> to, double value) {
        int low = 0, high = from.size() - 1;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (light(from.get(mid)) < value) low = mid + 1; else high = mid;
        }
        double rank = (double) low / Math.max(1, from.size() - 1);
        return to.get((int) Math.round(rank * (to.size() - 1)));
    }
    /**
     * Alpha is always kept from the input; only RGB is replaced. Values inside the reference range
     * use `quantile`, darker ones scale the darkest target colour down proportionally, and
     * brighter ones scale the brightest target toward 255.
     */
    private static int tone(int color, List<Integer> from, List<Integer> to, List<Integer> highlights) {
        double value = light(color);
        double min = light(from.get(0)), max = light(from.get(from.size() - 1));
        int low = to.get(0), high = to.get(to.size() - 1);
        int rgb;
        if (value < min) rgb = scaled(low, light(low) * value / Math.max(1, min));
        else if (value > max) {
            // Example: with max 200 and value 230, overflow is 30/55, about 0.55, the blend weight
            // is 0.5, and the highlight index is round(0.87 × (size − 1)).
            double overflow = (value - max) / Math.max(1, 255 - max);
            rgb = scaled(high, light(high) + overflow * (255 - light(high)));
            if (!highlights.isEmpty()) {
                // Blend colours brighter than the reference ramp toward a highlight colour.
                double weight = Math.min(1, (value - max) / 60);
                int chip = highlights.get((int) Math.round(Math.min(1, overflow * 1.6) * (highlights.size() - 1)));
                rgb = rgb(red(rgb) * (1 - weight) + red(chip) * weight, green(rgb) * (1 - weight) + green(chip) * weight,
                        blue(rgb) * (1 - weight) + blue(chip) * weight);
            }
        } else rgb = quantile(from, to, value);
        return color & 0xff000000 | rgb & 0x00ffffff;
    }
    private static int scaled(int color, double luminance) {
        // Scales every channel by the same factor to reach the requested luminance, clamped to
        // 0–255; the floor of 1 avoids dividing by zero for black.
        double scale = luminance / Math.max(1, light(color));
        return rgb(red(color) * scale, green(color) * scale, blue(color) * scale);
    }
    /**
     * Minimum squared RGB distance, ignoring alpha; an empty palette gives Integer.MAX_VALUE.
     */
    private static int distance(int color, List<Integer> palette) {
        int best = Integer.MAX_VALUE;
        for (int p : palette) {
            int r = red(color) - red(p), g = green(color) - green(p), b = blue(color) - blue(p);
            best = Math.min(best, r * r + g * g + b * b);
        }
        return best;
    }
    private static int rgb(double r, double g, double b) {
        return byteValue(r) << 16 | byteValue(g) << 8 | byteValue(b);
    }
    private static int byteValue(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
    private static int red(int c) { return c >> 16 & 255; }
    private static int green(int c) { return c >> 8 & 255; }
    private static int blue(int c) { return c & 255; }
    /**
     * Luminance with the ITU-R BT.601 weights, from 0 to 255.
     */
    private static double light(int c) { return .299 * red(c) + .587 * green(c) + .114 * blue(c); }
}
