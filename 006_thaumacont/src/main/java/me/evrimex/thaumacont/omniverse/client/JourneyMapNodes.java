/*
 * Mirrors the client's cached aura nodes onto JourneyMap as animated markers. initialize stores
 * the API, hooks refresh, clear and animate into NodeMapBridge, and subscribes to the mapping
 * start and stop events. refresh turns each cached node row into one marker per appearance layer,
 * then removes any marker whose key was not produced again. SHOWN and STYLES share keys of the
 * form node key, "/layer/", layer index. animate reads both maps, so clear must empty both along
 * with the tooltip state.
 */
package me.evrimex.thaumacont.omniverse.client;

import com.mojang.logging.LogUtils;

import java.awt.geom.Point2D;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import journeymap.client.api.ClientPlugin;
import journeymap.client.api.IClientAPI;
import journeymap.client.api.IClientPlugin;
import journeymap.client.api.display.Context;
import journeymap.client.api.display.IOverlayListener;
import journeymap.client.api.display.MarkerOverlay;
import journeymap.client.api.display.ModPopupMenu;
import journeymap.client.api.display.ThemeButtonDisplay;
import journeymap.client.api.event.ClientEvent;
import journeymap.client.api.event.forge.FullscreenDisplayEvent;
import journeymap.client.api.model.MapImage;
import journeymap.client.api.util.UIState;

import me.evrimex.thaumacont.base.api.aspects.AspectViews;
import me.evrimex.thaumacont.omniverse.compat.nodemap.NodeMapConfig;
import me.evrimex.thaumacont.omniverse.compat.nodemap.NodeRecoveryProjection;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;

import org.slf4j.Logger;

/** JourneyMap bridge for the aura-node cache. */
@ClientPlugin
public final class JourneyMapNodes implements IClientPlugin {
    /**
     * Null until initialize runs; while it is null, refresh returns early and clear skips removal.
     */
    private static IClientAPI api;
    private static final Map<String, MarkerOverlay> SHOWN = new HashMap<>();
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Set after the first failed show, so only that first failure is logged.
     */
    private static boolean reported;

    private static final Map<String, NodeMapAppearance.Layer> STYLES = new HashMap<>();

    @Override
    public String getModId() {
        return "thaumacont_omniverse";
    }

    @Override
    public void initialize(IClientAPI clientApi) {
        api = clientApi;
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false,
                FullscreenDisplayEvent.AddonButtonDisplayEvent.class, this::onButtons);
        NodeMapBridge.install(JourneyMapNodes::refresh, JourneyMapNodes::clear, JourneyMapNodes::animate);
        api.subscribe(getModId(), EnumSet.of(ClientEvent.Type.MAPPING_STARTED, ClientEvent.Type.MAPPING_STOPPED));
        LOGGER.info("Omniverse aura node map: JourneyMap legacy API initialized");
    }

    @Override
    public void onEvent(ClientEvent event) {
        // Marker updates run on the Minecraft client thread.
        Minecraft.m_91087_().execute(() -> {
            // Stopping mapping removes every marker; the other subscribed event, mapping started,
            // rebuilds them.
            if (event.type == ClientEvent.Type.MAPPING_STOPPED) {
                clear();
            } else {
                refresh();
            }
        });
    }

    public static void clear() {
        if (api != null) SHOWN.values().forEach(api::remove);
        SHOWN.clear();
        STYLES.clear();
        NodeMapTooltip.clear();
    }

    public static void refresh() {
        if (api == null) return;
        // When SHOW is off or the checked client field is null, all markers are torn down instead
        // of refreshed.
        if (!NodeMapConfig.SHOW.get() || Minecraft.m_91087_().f_91073_ == null) {
            clear();
            return;
        }
        // Starts with every shown key, and each key rebuilt below is removed. Leftovers belong to
        // rows no longer cached, rows skipped for an unparsable dimension, or layers beyond a
        // node's new layer count.
        HashSet<String> stale = new HashSet<>(SHOWN.keySet());
        for (var entry : NodeMapClient.NODES.entrySet()) {
            CompoundTag row = entry.getValue();
            ResourceLocation dimension = ResourceLocation.m_135820_(row.m_128461_("dimension"));
            if (dimension == null) continue;
            boolean offline = !row.m_128471_("loaded");
            // Estimates the current server time as the server timestamp plus client time elapsed
            // since receipt, clamped at zero. For example, serverNow 10000, received 5000 and a
            // clock of 5300 give 10300.
            long now = row.m_128454_("serverNow")
                    + Math.max(0, System.currentTimeMillis() - row.m_128454_("received"));
            NodeRecoveryProjection.Projection projection = NodeRecoveryProjection.project(
                    row.m_128469_(offline ? "state" : "live"), row.m_128451_("lock"), now, offline);
            String total = (offline ? "~" : "") + projection.total() + "/" + projection.capacity();
            StringBuilder title = new StringBuilder(Component.m_237115_(offline
                    ? "omniverse.node_map.offline" : "omniverse.node_map.live").getString());
            title.append("\n").append(total);
            // A fixed amount prints one number and a range prints minimum, en dash, maximum, so a
            // line ends like "3–5/10" or "4/10".
            projection.aspects().forEach((aspect, range) ->
                    title.append("\n").append(AspectViews.display(aspect)
                            .displayName()).append(": ")
                            .append(range.minimum() == range.maximum()
                                    ? Integer.toString(range.minimum())
                                    : range.minimum() + "\u2013" + range.maximum())
                            .append('/').append(range.capacity()));
            if (offline) title.append("\n").append(
                    Component.m_237115_("omniverse.node_map.forecast").getString());
            List<NodeMapAppearance.Layer> layers =
                    NodeMapAppearance.layers(row.m_128469_(offline ? "state" : "live"));
            // A marker is created the first time its key appears and is reused on later refreshes.
            for (int i = 0; i < layers.size(); i++) {
                String key = entry.getKey() + "/layer/" + i;
                MarkerOverlay marker = SHOWN.get(key);
                if (marker == null) {
                    marker = createMarker(key, BlockPos.m_122022_(row.m_128454_("position")),
                            NodeMapAppearance.TEXTURE);
                    marker.setDimension(ResourceKey.m_135785_(Registries.f_256858_, dimension));
                    marker.setActiveUIs(EnumSet.of(Context.UI.Minimap, Context.UI.Fullscreen));
                    marker.setOverlayGroupName(Component.m_237115_("omniverse.node_map.group").getString());
                    marker.setDisplayOrder(100 + i);
                    SHOWN.put(key, marker);
                }
                stale.remove(key);
                STYLES.put(key, layers.get(i));
                // Only the last layer carries the total as its label, drawn 18 pixels up, so the
                // text appears once per node. The full summary goes through the hover listener and
                // NodeMapTooltip rather than the title.
                marker.setTitle(null);
                marker.setLabel(i == layers.size() - 1 ? total : null);
                marker.getTextProperties().setOffsetY(-18);
                marker.setOverlayListener(tooltip(key, title.toString()));
                NodeMapTooltip.update(key, title.toString());
                // The icon is rebuilt with the current frame on every refresh; animate advances it
                // between refreshes.
                marker.setIcon(sprite(layers.get(i), System.currentTimeMillis()));
                marker.flagForRerender();
                // A failure to show one marker is caught, so the remaining layers and nodes are
                // still processed.
                try {
                    api.show(marker);
                } catch (Exception exception) {
                    if (!reported) {
                        LOGGER.warn("Unable to show scanned aura nodes on JourneyMap", exception);
                        reported = true;
                    }
                }
            }
        }
        // Leftover markers are removed from JourneyMap, and their style and tooltip state is
        // dropped.
        stale.forEach(key -> {
            api.remove(SHOWN.remove(key));
            STYLES.remove(key);
            NodeMapTooltip.leave(key);
        });
    }

    /** Advances the sprite frame of every shown marker. */
    public static void animate() {
        // One timestamp serves every marker, so all layers show the same frame. This relies on
        // STYLES holding a layer for each SHOWN key.
        long now = System.currentTimeMillis();
        SHOWN.forEach((key, marker) -> marker.setIcon(sprite(STYLES.get(key), now)));
    }

    /**
     * Crops one tile from the node texture, taking the column from the animation frame and the row
     * from the layer. It tints the tile with the layer's colour and time-based alpha, sizes it to
     * the layer and centres it. With a 16 pixel tile, frame 3 and row 2, the crop starts at (48,
     * 32).
     */
    public static MapImage sprite(NodeMapAppearance.Layer layer, long now) {
        int tile = NodeMapAppearance.tileSize();
        return new MapImage(NodeMapAppearance.TEXTURE,
                NodeMapAppearance.frame(now) * tile, layer.row() * tile, tile, tile,
                layer.color(), layer.alpha(now))
                .setDisplayWidth(layer.size()).setDisplayHeight(layer.size())
                .centerAnchors();
    }

    /** Shows the node summary on hover and clears it on leave or deactivation. */
    private static IOverlayListener tooltip(String key, String text) {
        return new IOverlayListener() {
            @Override public void onActivate(UIState state) { }
            @Override public void onDeactivate(UIState state) { NodeMapTooltip.leave(key); }
            @Override public void onMouseMove(UIState state, Point2D.Double point, BlockPos pos) {
                NodeMapTooltip.hover(key, text);
            }
            @Override public void onMouseOut(UIState state, Point2D.Double point, BlockPos pos) {
                NodeMapTooltip.leave(key);
            }
            // Clicks return false and the popup adds nothing, so markers respond only to hovering.
            @Override public boolean onMouseClick(UIState state, Point2D.Double point, BlockPos pos,
                    int button, boolean doubleClick) { return false; }
            @Override public void onOverlayMenuPopup(UIState state, Point2D.Double point, BlockPos pos,
                    ModPopupMenu menu) { }
        };
    }

    public void onButtons(FullscreenDisplayEvent.AddonButtonDisplayEvent event) {
        addButtons(event.getThemeButtonDisplay());
    }

    void addButtons(ThemeButtonDisplay display) {
        // The toggle starts from SHOW, and after toggleVisibility it re-reads SHOW so the button
        // matches whatever state the config ended in.
        display.addThemeToggleButton("omniverse.node_map.toggle", "thaumacont_omniverse_nodes",
                NodeMapConfig.SHOW.get(), button -> {
                    NodeMapBridge.toggleVisibility();
                    button.setToggled(NodeMapConfig.SHOW.get());
                });
    }

    public static MarkerOverlay createMarker(String key, BlockPos position, ResourceLocation texture) {
        // The 16 by 16 icon is only the initial one, because refresh sets the layer sprite right
        // after creation. The marker id is "node/" plus the key under the mod id.
        MapImage icon = new MapImage(texture, 16, 16).centerAnchors();
        return new MarkerOverlay("thaumacont_omniverse", "node/" + key, position, icon);
    }
}
