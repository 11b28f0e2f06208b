/*
 * Draws a row of aspect icons above and to the right of the cursor on any open screen: the aspects
 * of the hovered item, or the player's own aspects when the cursor carries a thaumometer and
 * hoveringSelf reports true. Each render picks the hovered stack, restarts the shared static state
 * when the stack, screen or self mode changes, and refreshes the icon list at most every 10 ticks
 * of world time. Item icons are computed locally in the same frame. Player icons arrive later
 * through receive, which keeps a reply only if its connection, request id and screen still match.
 * Every screen opening and logout runs clear.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.function.Function;

import me.evrimex.thaumacont.base.api.client.ClientAspectViews;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.network.InventoryAspectsReply;
import me.evrimex.thaumacont.base.network.InventoryAspectsRequest;
import me.evrimex.thaumacont.base.network.TCNetwork;
import me.evrimex.thaumacont.base.research.InventoryAspectDisplay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Draws the aspects of the hovered item next to the cursor in container screens. */
@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public class InventoryAspectOverlay {

    /**
     * ARGB text colors for drawAmount; -1 has every bit set, which is opaque white.
     */
    public static final int INTRINSIC_COLOR = -1;
    public static final int EXTRA_COLOR = 0xFF55FF55;

    /**
     * Tags with a leading underscore resolve under this mod's aspect texture folder; every other
     * tag is looked up through ClientAspectViews.
     */
    private static ResourceLocation texture(String aspectTag) {
        // Names starting with `_` are the overlay's own art, stored alongside the aspect textures.
        if (aspectTag.startsWith("_")) {
            return ResourceLocation.parse("thaumacontinuum:textures/aspects/" + aspectTag + ".png");
        }
        return ClientAspectViews.texture(aspectTag);
    }

    private static final int OUTLINE_COLOR = 0xFF000000;

    /** Hook for screens that render their own hovered ItemStack. */
    public static Function<Screen, ItemStack> viewerHover = s -> ItemStack.f_41583_;

    /**
     * Screen the current icons belong to, compared by identity both in render and in receive.
     */
    private static Screen screen;

    private static ItemStack hovered = ItemStack.f_41583_;
    private static List<InventoryAspectDisplay.Icon> icons = List.of();
    /**
     * True while the icons describe the player rather than an item.
     */
    private static boolean self;
    /**
     * Id of the latest query, bumped on every clear and every hover change so that older replies
     * fail the equality check in receive; overflow just wraps, and only equality is tested.
     */
    private static int request;
    /**
     * World game time at or after which the icons are refreshed; 0 forces a refresh on the next
     * render.
     */
    private static long nextQuery;
    /**
     * Last ClientItemAspects.version() seen; a mismatch drops the icons and forces a refresh.
     */
    private static int dataVersion = -1;
    /**
     * Connection the last query went out on; receive ignores packets from any other connection,
     * and clear nulls it so no reply is accepted until a new query is made.
     */
    private static Connection connection;

    /**
     * dataVersion is not reset here, so a data change made while nothing was hovered is still
     * noticed on the next render.
     */
    private static void clear() {
        screen = null;
        self = false;
        hovered = ItemStack.f_41583_;
        icons = List.of();
        nextQuery = 0;
        request++;
        connection = null;
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }

    @SubscribeEvent
    public static void opened(ScreenEvent.Opening event) {
        clear();
    }

    public static void receive(InventoryAspectsReply packet, Connection source) {
        if (source != connection)
            return;
        // A reply that arrives after the hover moved (request bumped) or after the screen changed
        // is dropped instead of showing stale icons.
        if (packet.request() != request || Minecraft.m_91087_().f_91080_ != screen)
            return;
        icons = packet.icons();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void render(ScreenEvent.Render.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn without a world, player and connection, because the refresh below reads
        // world time and the connection.
        boolean present = mc.f_91073_ != null && mc.f_91074_ != null && mc.m_91403_() != null
            && !mc.f_91067_.m_91600_();
        if (present && (InventoryScanHover.holdingScanner()
                || InventoryAspectDisplay.visible(TCConfig.CLIENT.displayAspects.get(), Screen.m_96638_()))) {
            Screen current = event.getScreen();
            AbstractContainerScreen<?> container = current instanceof AbstractContainerScreen<?> c ? c : null;
            // Stack sources in order: the viewerHover hook, then the container's slot under the
            // mouse, then the creative slot scan below.
            ItemStack stack = viewerHover.apply(current);
            if (stack.m_41619_() && container != null && container.getSlotUnderMouse() != null)
                stack = container.getSlotUnderMouse().m_7993_();
            // Creative screens: look for the active slot under the cursor.
            if (current instanceof CreativeModeInventoryScreen creative && stack.m_41619_()) {
                // Slot positions are relative to the GUI origin, so each is offset and hit-tested
                // as a 16x16 square; a slot at 8,18 with GUI origin 100,50 covers x 108 to 123 and
                // y 68 to 83.
                for (Slot slot : creative.m_6262_().f_38839_) {
                    int screenX = creative.getGuiLeft() + slot.f_40220_;
                    int screenY = creative.getGuiTop() + slot.f_40221_;
                    if (slot.m_6659_() && event.getMouseX() >= screenX && event.getMouseX() < screenX + 16
                        && event.getMouseY() >= screenY && event.getMouseY() < screenY + 16) {
                        stack = slot.m_7993_();
                        break;
                    }
                }
            }
            // Self mode needs a container, no hovered stack, a thaumometer carried on the cursor,
            // and the cursor over the player.
            boolean onSelf = container != null && stack.m_41619_()
                && container.m_6262_().m_142621_().m_150930_(TCItems.THAUMOMETER.get())
                && InventoryScanHover.hoveringSelf(container, event.getMouseX(), event.getMouseY());
            // Clears only if something was showing, so idle frames do not keep bumping request.
            if (stack.m_41619_() && !onSelf) {
                if (!hovered.m_41619_() || self)
                    clear();
                return;
            }
            // A new screen, a change of mode, or a stack that m_150942_ does not match restarts
            // the query with empty icons.
            if (screen != current || self != onSelf || !ItemStack.m_150942_(hovered, stack)) {
                self = onSelf;
                screen = current;
                hovered = stack.m_255036_(1);
                icons = List.of();
                request++;
                nextQuery = 0;
            }

            // Refresh every 10 game ticks.
            long now = mc.f_91073_.m_46467_();
            // Item aspect data changed: drop the cached icons and refresh right away.
            if (dataVersion != ClientItemAspects.version()) {
                dataVersion = ClientItemAspects.version();
                icons = List.of();
                nextQuery = 0;
            }
            // After a restart nextQuery is 0, so this fires in the same frame; afterwards it fires
            // once per 10 ticks.
            if (now >= nextQuery) {
                // Stored before the request is sent so that receive can match the reply's source.
                connection = mc.m_91403_().m_104910_();
                nextQuery = now + 10;
                if (onSelf) {
                    // The player's own aspects come from the server reply.
                    TCNetwork.CHANNEL.sendToServer(new InventoryAspectsRequest(request, ItemStack.f_41583_));
                } else {
                    // Built synchronously from local aspect data and the knowledge snapshot; an
                    // item with no resolved aspects gives an empty row.
                    icons = ClientItemAspects.resolve(hovered)
                        .map(identity -> InventoryAspectDisplay.present(identity.identity(), identity.intrinsic(), identity.extra(),
                            ClientKnowledge.displaySnapshot().orElse(null)))
                        .orElse(List.of());
                }
            }

            GuiGraphics g = event.getGuiGraphics();
            // Pushed and moved to z 500 so the icons sit in front of the screen's contents; the
            // finally block pops it.
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(0, 0, 500);
            RenderSystem.enableBlend();
            try {
                for (int i = 0; i < icons.size(); i++) {
                    InventoryAspectDisplay.Icon icon = icons.get(i);
                    // Icons run right from 9 px past the cursor, 18 px apart, 34 px above it; with
                    // the mouse at 100,100 the third icon (i = 2) sits at 145,66.
                    int x = event.getMouseX() + 9 + i * 18;
                    int y = event.getMouseY() - 34;
                    g.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
                    // Background, 2px larger than the icon on every side.
                    LegacyGui.blit(g, texture("_back"), x - 2, y - 2, 0, 0, 20, 20, 20, 20);
                    Aspect aspect = TCAspects.catalog().find(icon.tag()).orElse(null);
                    // Tags not in the catalog: `_empty` keeps its own art, anything else shows `_unknown`.
                    if (aspect == null) {
                        boolean noAspect = icon.tag().equals("_empty");
                        LegacyGui.blit(g, texture(noAspect ? "_empty" : "_unknown"), x, y, 0, 0, 16, 16, 16, 16);
                    } else {
                    int color = aspect.color();
                    // Unpacks 0xRRGGBB into a tint; 0xFF8000 gives 1.0, about 0.5 and 0.0.
                    g.m_280246_(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f, 1.0f);
                    LegacyGui.blit(g, texture(aspect.tag()), x, y, 0, 0, 16, 16, 16, 16);
                    // Reset so the amount text and the next background are not tinted.
                    g.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
                    drawAmount(g, mc.f_91062_, icon, x, y);
                    }
                }
            } finally {
                // Restores tint, pose and blend even if a draw throws, so later rendering is not
                // affected.
                g.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
                g.m_280168_().m_85849_();
                RenderSystem.disableBlend();
            }
            return;
        }
    }

    /**
     * Draws the amount at the icon's bottom-right corner: the intrinsic part in white, the extra part in green
     * after a plus, both outlined in black. Half size, or smaller when the text would not fit.
     */
    public static void drawAmount(GuiGraphics g, Font font, InventoryAspectDisplay.Icon icon, int x, int y) {
        int intrinsic = icon.amount();
        int extra = icon.extra();
        // Nothing is drawn when both parts are zero or negative.
        if (intrinsic <= 0 && extra <= 0)
            return;
        String b = intrinsic > 0 ? Integer.toString(intrinsic) : "";
        // The plus sign appears only after an intrinsic part: amounts 3 and 2 give "3" plus a
        // green "+2", while 0 and 2 give just a green "2".
        String e = extra > 0 ? (intrinsic > 0 ? "+" + extra : Integer.toString(extra)) : "";
        int bw = font.m_92895_(b);
        int w = bw + font.m_92895_(e);
        // Half scale up to 34 px of text, beyond that scaled to exactly 17 px wide, which meets
        // half scale at 34; a width of 40 gives 0.425.
        float scale = w > 34 ? 17f / w : 0.5f;
        g.m_280168_().m_85836_();
        // Anchor at the icon's bottom-right corner.
        g.m_280168_().m_252880_(x + 16, y + 16, 0);
        g.m_280168_().m_85841_(scale, scale, 1f);
        // Negative offsets right- and bottom-align the text against the translated corner, in
        // scaled units.
        int left = -w;
        int top = -font.f_92710_;
        String whole = b + e;
        // Outline: the text in black, offset one pixel in each of four directions.
        for (int[] off : new int[][]{{-1, 0}, {1, 0}, {0, -1}, {0, 1}})
            g.m_280056_(font, whole, left + off[0], top + off[1], OUTLINE_COLOR, false);
        if (!b.isEmpty())
            g.m_280056_(font, b, left, top, INTRINSIC_COLOR, false);
        if (!e.isEmpty())
            g.m_280056_(font, e, left + bw, top, EXTRA_COLOR, false);
        g.m_280168_().m_85849_();
    }

    private InventoryAspectOverlay() {}
}
