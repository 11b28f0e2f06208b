// Stand-in for JourneyMap's MarkerOverlay: an icon with a label at a position of one dimension; called members only.
package journeymap.client.api.display;

import java.util.EnumSet;

import journeymap.client.api.model.MapImage;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class MarkerOverlay {
    /** Text placement of the label. */
    public static class TextProperties {
        private int offsetY;

        public TextProperties setOffsetY(int offsetY) { this.offsetY = offsetY; return this; }
    }

    private final String modId, id;
    private final BlockPos position;
    private final TextProperties text = new TextProperties();
    private MapImage icon;
    private ResourceKey<Level> dimension;
    private EnumSet<Context.UI> activeUIs = EnumSet.of(Context.UI.Any);
    private String groupName, title, label;
    private int displayOrder;
    private IOverlayListener listener;
    private boolean rerender;

    public MarkerOverlay(String modId, String id, BlockPos position, MapImage icon) {
        this.modId = modId; this.id = id; this.position = position; this.icon = icon;
    }

    public String getModId() { return modId; }
    public String getId() { return id; }
    public String getLabel() { return label; }
    public MarkerOverlay setDimension(ResourceKey<Level> dimension) { this.dimension = dimension; return this; }
    public MarkerOverlay setActiveUIs(EnumSet<Context.UI> uis) { this.activeUIs = uis; return this; }
    public MarkerOverlay setOverlayGroupName(String name) { this.groupName = name; return this; }
    public MarkerOverlay setDisplayOrder(int order) { this.displayOrder = order; return this; }
    public MarkerOverlay setTitle(String title) { this.title = title; return this; }
    public MarkerOverlay setLabel(String label) { this.label = label; return this; }
    public TextProperties getTextProperties() { return text; }
    public MarkerOverlay setOverlayListener(IOverlayListener listener) { this.listener = listener; return this; }
    public MarkerOverlay setIcon(MapImage icon) { this.icon = icon; return this; }
    /**
     * Only sets a flag that nothing here reads, so nothing is redrawn; in JourneyMap it makes the
     * map draw the overlay again with its changed values.
     */
    public void flagForRerender() { rerender = true; }
}
