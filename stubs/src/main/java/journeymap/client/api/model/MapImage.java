// Stand-in for JourneyMap's MapImage: a texture region drawn on the map at a size and colour; called members only.
package journeymap.client.api.model;

import net.minecraft.resources.ResourceLocation;

public class MapImage {
    private final ResourceLocation texture;
    private final int x, y, width, height, color;
    private final float opacity;
    private double displayWidth, displayHeight, anchorX, anchorY;

    public MapImage(ResourceLocation texture, int width, int height) { this(texture, 0, 0, width, height, 0xFFFFFF, 1.0F); }

    public MapImage(ResourceLocation texture, int x, int y, int width, int height, int color, float opacity) {
        this.texture = texture; this.x = x; this.y = y; this.width = width; this.height = height; this.color = color; this.opacity = opacity;
        this.displayWidth = width; this.displayHeight = height;
    }

    public MapImage setDisplayWidth(double width) { this.displayWidth = width; return this; }
    public MapImage setDisplayHeight(double height) { this.displayHeight = height; return this; }
    /** Anchors the image at its centre. */
    public MapImage centerAnchors() { anchorX = displayWidth / 2; anchorY = displayHeight / 2; return this; }
}
