/*
 * An animated GIF shown on a research page. The file is read from the client's resources and
 * decoded with the JDK's GIF reader: each frame is painted over the previous picture at its offset
 * (frames that ask for it clear their area or restore the picture before them afterwards), so
 * partial frames compose as in a browser, and each frame becomes a texture of its own. Frame delays
 * are in hundredths of a second; a missing or zero delay counts as 0.1 s. The animation starts
 * playing, loops, can be paused and restarted, and frees its textures on close. At most 400
 * frames are kept.
 */
package me.evrimex.thaumacont.base.client;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

import com.mojang.blaze3d.platform.NativeImage;

import org.w3c.dom.Node;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

/**
 * Each instance takes the next value of the shared serial counter, so its frame textures get paths
 * of their own (book_gif/0/0, book_gif/0/1, then book_gif/1/0 for the next image) and closing one
 * animation does not free another's.
 */
public final class BookImage implements AutoCloseable {
    private static final int MAX_FRAMES = 400;
    private static int serial;

    private record Frame(ResourceLocation texture, int delayMillis) {}

    /**
     * Frames are kept in play order, and their delays add up to totalMillis; frameIndex walks this
     * list against that total.
     */
    private final List<Frame> frames = new ArrayList<>();
    private final int width, height, totalMillis;
    private boolean playing = true;
    /** Animation time already played when the clock was last stopped or started. */
    private long played;
    /**
     * The clock starts at construction, so the animation is already running when first drawn.
     */
    private long startedAt = System.currentTimeMillis();
    private boolean closed;

    public BookImage(ResourceLocation location) throws IOException {
        Minecraft minecraft = Minecraft.m_91087_();
        Resource resource = minecraft.m_91098_().m_213713_(location).orElseThrow(() -> new IOException("Missing book image " + location));
        List<BufferedImage> pictures = new ArrayList<>();
        List<Integer> delays = new ArrayList<>();
        int[] size = new int[2];
        // The stream and input are closed by try-with-resources, and the reader is disposed in its
        // own finally, even when decoding throws.
        try (InputStream input = resource.m_215507_(); ImageInputStream stream = ImageIO.createImageInputStream(input)) {
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
            if (!readers.hasNext()) throw new IOException("No GIF reader");
            ImageReader reader = readers.next();
            try {
                reader.setInput(stream, false);
                decode(reader, pictures, delays, size);
            } finally {
                reader.dispose();
            }
        }
        // A file the reader accepts but that yields no frames fails here, before any texture is
        // made, so a built instance always has at least one frame.
        if (pictures.isEmpty()) throw new IOException("Book image has no frames: " + location);
        this.width = size[0];
        this.height = size[1];
        int total = 0;
        // Frame i is stored under base + i, so a frame's texture name follows its position in the
        // list.
        String base = "book_gif/" + (serial++) + "/";
        for (int i = 0; i < pictures.size(); i++) {
            NativeImage image = toNative(pictures.get(i));
            ResourceLocation texture = new ResourceLocation("thaumacontinuum", base + i);
            minecraft.m_91097_().m_118495_(texture, new DynamicTexture(image));
            frames.add(new Frame(texture, delays.get(i)));
            total += delays.get(i);
        }
        // Every frame has at least 100 ms, so the total is positive whenever frames exist; the
        // floor of 1 keeps the modulus in frameIndex from being zero.
        this.totalMillis = Math.max(1, total);
    }

    private static void decode(ImageReader reader, List<BufferedImage> pictures, List<Integer> delays, int[] size) throws IOException {
        // Passing true makes the reader count every image, and anything past MAX_FRAMES is
        // skipped.
        int count = Math.min(MAX_FRAMES, reader.getNumImages(true));
        BufferedImage canvas = null;
        for (int i = 0; i < count; i++) {
            BufferedImage frame = reader.read(i);
            IIOMetadata metadata = reader.getImageMetadata(i);
            Node root = metadata.getAsTree("javax_imageio_gif_image_1.0");
            // These defaults stand for frames without a descriptor or control extension: drawn at
            // the corner, 10 hundredths of a second, no disposal.
            int left = 0, top = 0, delay = 10;
            String disposal = "none";
            for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeName().equals("ImageDescriptor")) {
                    left = attribute(child, "imageLeftPosition", 0);
                    top = attribute(child, "imageTopPosition", 0);
                } else if (child.getNodeName().equals("GraphicControlExtension")) {
                    delay = attribute(child, "delayTime", 10);
                    Node method = child.getAttributes().getNamedItem("disposalMethod");
                    if (method != null) disposal = method.getNodeValue();
                }
            }
            if (canvas == null) {
                // The canvas is sized once, from the logical screen size or the first frame's
                // extent, whichever is larger; later frames that reach past it are clipped by
                // drawImage.
                int w = Math.max(reader.getWidth(0), left + frame.getWidth());
                int h = Math.max(reader.getHeight(0), top + frame.getHeight());
                size[0] = w;
                size[1] = h;
                canvas = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            }
            // The snapshot must come before drawing, because restoreToPrevious returns the canvas
            // to how it looked before this frame.
            BufferedImage before = disposal.equals("restoreToPrevious") ? copy(canvas) : null;
            Graphics2D graphics = canvas.createGraphics();
            try {
                graphics.drawImage(frame, left, top, null);
            } finally {
                graphics.dispose();
            }
            // The composed picture is copied before disposal runs, so each stored frame shows its
            // own state and disposal only affects what the next frame draws on.
            pictures.add(copy(canvas));
            // Hundredths become milliseconds: a delay of 5 gives 50 ms, and 0 or a negative value
            // gives 100 ms.
            delays.add((delay <= 0 ? 10 : delay) * 10);
            if (disposal.equals("restoreToBackgroundColor")) {
                Graphics2D clear = canvas.createGraphics();
                try {
                    clear.setComposite(java.awt.AlphaComposite.Clear);
                    // The Clear composite makes the frame's rectangle fully transparent instead of
                    // filling it with a colour.
                    clear.fillRect(left, top, frame.getWidth(), frame.getHeight());
                } finally {
                    clear.dispose();
                }
            } else if (before != null) {
                canvas = before;
            }
        }
    }

    private static int attribute(Node node, String name, int fallback) {
        Node value = node.getAttributes().getNamedItem(name);
        if (value == null) return fallback;
        try {
            // A value that is not a plain integer falls back like a missing one, so malformed
            // metadata never stops decoding.
            return Integer.parseInt(value.getNodeValue());
        } catch (NumberFormatException bad) {
            return fallback;
        }
    }

    private static BufferedImage copy(BufferedImage image) {
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = copy.createGraphics();
        try {
            graphics.drawImage(image, 0, 0, null);
        } finally {
            graphics.dispose();
        }
        return copy;
    }

    /** Converts ARGB pixels to the ABGR order NativeImage keeps. */
    private static NativeImage toNative(BufferedImage picture) {
        NativeImage image = new NativeImage(picture.getWidth(), picture.getHeight(), false);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int argb = picture.getRGB(x, y);
                // Alpha and green stay in place while red and blue swap bytes: 0x11223344 becomes
                // 0x11443322. The right shift is signed, but the mask of 0xFF drops the copied
                // sign bits.
                int abgr = argb & 0xFF00FF00 | (argb & 0xFF) << 16 | argb >> 16 & 0xFF;
                image.m_84988_(x, y, abgr);
            }
        }
        return image;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public boolean playing() {
        return playing;
    }

    /** Pauses a playing animation, or plays a paused one from where it stopped. */
    public void toggle() {
        long now = System.currentTimeMillis();
        // Pausing banks the time played since the last start; resuming moves startedAt to now, so
        // the paused stretch is never counted.
        if (playing) played += now - startedAt;
        else startedAt = now;
        playing = !playing;
    }

    /** Starts again from the first frame and plays. */
    public void replay() {
        played = 0;
        startedAt = System.currentTimeMillis();
        playing = true;
    }

    /** The frame showing now. */
    int frameIndex() {
        long time = played + (playing ? System.currentTimeMillis() - startedAt : 0);
        // floorMod keeps the position in range even if the clock goes backwards and the time turns
        // negative.
        long at = Math.floorMod(time, (long) totalMillis);
        for (int i = 0; i < frames.size(); i++) {
            // Subtracting delays in order finds the frame whose span holds the position: with
            // delays 100 and 200, time 350 wraps to 50, which is still inside the first frame, so
            // index 0.
            at -= frames.get(i).delayMillis();
            if (at < 0) return i;
        }
        return frames.size() - 1;
    }

    public void draw(GuiGraphics graphics, int x, int y, int w, int h) {
        if (closed || frames.isEmpty()) return;
        Frame frame = frames.get(frameIndex());
        // The whole frame texture (width by height, also given as the texture size) is scaled into
        // the w by h box.
        graphics.m_280411_(frame.texture(), x, y, w, h, 0, 0, width, height, width, height);
    }

    @Override
    public void close() {
        // A second close does nothing, and draw returns early after close, because the frame list
        // is cleared once its textures are released.
        if (closed) return;
        closed = true;
        Minecraft minecraft = Minecraft.m_91087_();
        for (Frame frame : frames) minecraft.m_91097_().m_118513_(frame.texture());
        frames.clear();
    }
}
