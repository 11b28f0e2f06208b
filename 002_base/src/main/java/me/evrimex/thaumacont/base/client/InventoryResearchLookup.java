/*
 * Tracks the item under a container tooltip and, when a Thaumonomicon is carried, finds which
 * known research covers it. tooltip keeps the hovered stack and its research key in static fields
 * and only calls find again when the stack, bundled pages, knowledge revision or live recipe
 * generation differ. find checks completed recipe links, then the pages of known research, then
 * entry icons, and caches its result per item. While the lookup key is down, held grows toward
 * duration; when it reaches duration a single BookRecipeRequest is sent. frame clears the hold
 * whenever no tooltip was handled in a frame, and screen openings and logout reset the state.
 */
package me.evrimex.thaumacont.base.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.ThaumonomiconItem;
import me.evrimex.thaumacont.base.network.BookRecipeRequest;
import me.evrimex.thaumacont.base.network.TCNetwork;
import me.evrimex.thaumacont.base.research.BrowserQueryStacks;
import me.evrimex.thaumacont.base.research.LiveBookRecipes;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ResearchCatalog;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.base.research.ResearchDefinition;
import me.evrimex.thaumacont.base.research.ResearchDisplayItems;
import me.evrimex.thaumacont.base.research.ResearchPage;
import me.evrimex.thaumacont.base.research.ResearchPageRecipes;
import me.evrimex.thaumacont.base.research.ResearchPages;
import me.evrimex.thaumacont.base.research.ResearchRecipeLinks;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Research lookup from item tooltips: while a Thaumonomicon is in the inventory, items of known research get a
 * book marker next to their tooltip, and holding the lookup key until the circle fills requests that research's
 * book entry from the server.
 */
@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public final class InventoryResearchLookup {

    /**
     * Copy of the stack whose research key is held in research; set to the empty stack by clear so
     * the next tooltip recomputes.
     */
    private static ItemStack item = ItemStack.f_41583_;
    /**
     * Research key for item, or null when no known research covers it.
     */
    private static String research;
    /**
     * Pages, knowledge revision and recipe generation at the time research was computed; any
     * mismatch makes tooltip recompute.
     */
    private static ResearchPages pages;
    private static long revision = -1L;
    private static long recipeGeneration = -1L;
    // Lookup results per item (casting wands excluded), dropped when pages, knowledge or live recipes change.
    private static final Map<Item, Optional<String>> ITEM_LOOKUP_CACHE =
        new IdentityHashMap<>();
    /**
     * Same three values for ITEM_LOOKUP_CACHE, kept apart so that clear leaves the cache alone.
     */
    private static ResearchPages cachePages;
    private static long cacheRevision = -1L;
    private static long cacheRecipeGeneration = -1L;
    // hasBook result, cached per player tick.
    private static long hasBookTick = Long.MIN_VALUE;
    private static boolean cachedHasBook;
    /**
     * Created once in draw and reused every frame.
     */
    private static ItemStack cachedBookStack;
    /**
     * Hold progress in the units of duration, clamped to duration.
     */
    private static float held;
    /**
     * Set by tooltip during a frame and read by frame at its end.
     */
    private static boolean rendered;
    /**
     * Limits sending to one request per completed hold; reset when the key is released or the item
     * changes.
     */
    private static boolean requested;
    /**
     * Screen the hold state belongs to; any other screen resets it.
     */
    private static Screen owner;

    /**
     * Leaves recipeGeneration and the item cache untouched; the empty item alone is enough to
     * force a new lookup.
     */
    private static void clear() {
        owner = null;
        item = ItemStack.f_41583_;
        research = null;
        held = 0;
        revision = -1L;
        pages = null;
        requested = false;
    }

    @SubscribeEvent
    public static void opened(ScreenEvent.Opening event) {
        clear();
        // Also makes hasBook rescan the inventory on the new screen.
        hasBookTick = Long.MIN_VALUE;
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
        ITEM_LOOKUP_CACHE.clear();
        cachePages = null;
        cacheRevision = -1L;
        cacheRecipeGeneration = -1L;
        hasBookTick = Long.MIN_VALUE;
    }

    /**
     * Scans every inventory slot at most once per player tick; later calls in the same tick return
     * the stored answer, so a book picked up mid-tick counts from the next tick.
     */
    private static boolean hasBook() {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null)
            return false;
        long tick = player.f_19797_;
        if (tick == hasBookTick)
            return cachedHasBook;
        hasBookTick = tick;
        Inventory inv = player.m_150109_();
        int size = inv.m_6643_();
        for (int i = 0; i < size; i++) {
            if (inv.m_8020_(i).m_41720_() instanceof ThaumonomiconItem) {
                cachedHasBook = true;
                return true;
            }
        }
        cachedHasBook = false;
        return false;
    }

    public static Optional<String> find(ItemStack stack) {
        PlayerKnowledge knowledge = ClientKnowledge.displaySnapshot().orElse(null);
        // Without a knowledge snapshot nothing counts as known, so no lookup is made and nothing
        // is cached.
        if (stack.m_41619_() || knowledge == null)
            return Optional.empty();
        // Drop the per-item cache whenever the pages, the knowledge revision or the live recipes change.
        ResearchPages curPages = ResearchPages.bundled();
        long curRev = ClientKnowledge.revision();
        long curGen = ClientLiveBookRecipes.generation();
        // Pages are compared by identity, so a new ResearchPages instance clears the cache even if
        // its content is equal.
        if (cachePages != curPages || cacheRevision != curRev || cacheRecipeGeneration != curGen) {
            ITEM_LOOKUP_CACHE.clear();
            cachePages = curPages;
            cacheRevision = curRev;
            cacheRecipeGeneration = curGen;
        }
        // Casting wands also match by recipe key, so they are not cached by item.
        boolean isWand = stack.m_41720_() instanceof CastingWandItem;
        if (!isWand) {
            // A miss is cached as an empty Optional, so a null from get means only that the item
            // has not been looked up yet.
            var hit = ITEM_LOOKUP_CACHE.get(stack.m_41720_());
            if (hit != null)
                return hit;
        }
        Optional<String> result = findUncached(stack, knowledge, curPages);
        if (!isWand)
            ITEM_LOOKUP_CACHE.put(stack.m_41720_(), result);
        return result;
    }

    /**
     * Runs three stages in order and returns the first research found.
     */
    private static Optional<String> findUncached(ItemStack stack, PlayerKnowledge knowledge, ResearchPages curPages) {
        ResearchCatalog catalog = ResearchCatalogs.bundled();
        // Known research: unlocked and enabled; eldritch entries only once ELDRITCHMINOR is known.
        Predicate<String> known = k -> knowledge.researchMarkers().contains(k)
                && catalog.find(k)
                .filter(ResearchCatalogs::enabled)
                .filter(entry -> !entry.category().equals("ELDRITCH")
                    || knowledge.researchMarkers().contains("ELDRITCHMINOR"))
                .isPresent();
        // Matches any variant of a display stack; casting wands must also share the recipe key.
        Predicate<ResearchDefinition.Stack> matches = display -> {
            // Defaults to one variant when the display stack has no entry, so it is still resolved
            // once.
            int variants = ResearchDisplayItems.bundled().find(display).map(v -> v.variants().size()).orElse(1);
            for (int v = 0; v < variants; v++) {
                // Variant index v is passed as v * 1000L; three variants try 0, 1000 and 2000.
                var resolved = ResearchDisplayItems.bundled().resolve(display, v * 1000L);
                if (resolved.isEmpty() || !resolved.get().m_150930_(stack.m_41720_()))
                    continue;
                if (stack.m_41720_() instanceof CastingWandItem)
                    return BrowserQueryStacks.recipeKey(stack).equals(BrowserQueryStacks.recipeKey(resolved.get()));
                return true;
            }
            return false;
        };

        // First stage: recipe links completed under the known predicate.
        Optional<ResearchRecipeLinks.Target> operative = new ResearchRecipeLinks(curPages,
                ResearchPageRecipes.bundled()).findCompleted(matches, known);
        if (operative.isPresent())
            return Optional.of(operative.get().research());
        // Then the pages of known research: live recipe outputs and listed items.
        for (Map.Entry<String, List<ResearchPage>> entry : curPages.entries().entrySet()) {
            // Entries are visited in the order of curPages.entries(), so the first matching known
            // entry wins.
            if (!known.test(entry.getKey()))
                continue;
            // Set at the first page that matches, which ends both loops.
            boolean bridged = false;
            for (ResearchPage page : entry.getValue()) {
                // Live recipe outputs are checked only for page types that LiveBookRecipes
                // supports.
                if (LiveBookRecipes.supported(page.type())
                        && ClientLiveBookRecipes.get(page).stream().anyMatch(view -> sameItem(stack, view.output()))) {
                    bridged = true;
                    break;
                }
                JsonObject properties = page.properties();
                // A page without an items array still had its live recipes checked above.
                if (!properties.has("items"))
                    continue;
                for (JsonElement value : properties.getAsJsonArray("items")) {
                    if (sameItem(stack, BookComponents.item(value))) {
                        bridged = true;
                        break;
                    }
                }
                if (bridged)
                    break;
            }
            if (bridged)
                return Optional.of(entry.getKey());
        }
        // Last: the icons of known research entries.
        return catalog.all().stream()
            .filter(e -> known.test(e.key()) && !e.mirror() && !e.tutorial())
            .filter(e -> e.display().iconItem().filter(matches).isPresent()
                || e.display().icons().stream().anyMatch(icon -> icon.item().filter(matches).isPresent()))
            .map(ResearchDefinition::key)
            .findFirst();
    }

    /** Same item; casting wands must also share the recipe key. */
    private static boolean sameItem(ItemStack input, ItemStack output) {
        // An empty output never matches.
        if (output.m_41619_() || !input.m_150930_(output.m_41720_()))
            return false;
        if (!(input.m_41720_() instanceof CastingWandItem))
            return true;
        return BrowserQueryStacks.recipeKey(input).equals(BrowserQueryStacks.recipeKey(output));
    }

    @SubscribeEvent
    public static void frame(TickEvent.RenderTickEvent event) {
        // START resets the flag; at the end of the frame, if no tooltip was handled, the hold is
        // dropped so that moving off an item restarts the progress.
        if (event.phase == TickEvent.Phase.START)
            rendered = false;
        else if (!rendered)
            // No lookup tooltip was handled this frame: drop the hold state.
            clear();
    }

    /**
     * LOWEST priority, so this runs after other handlers of the tooltip event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void tooltip(RenderTooltipEvent.Pre event) {
        var minecraft = Minecraft.m_91087_();
        ItemStack current = event.getItemStack();
        // Container screens only, with an empty cursor and a Thaumonomicon in the inventory.
        if (!(minecraft.f_91080_ instanceof AbstractContainerScreen<?> menu)
                || current.m_41619_()
                || !menu.m_6262_().m_142621_().m_41619_()
                || !hasBook()) {
            // Any failed condition drops the hold, so a half-filled circle does not carry over.
            clear();
            return;
        }
        // A different screen resets state, but the owner is kept so this check passes on later
        // frames.
        if (owner != menu) {
            clear();
            owner = menu;
        }
        // Empty branch: nothing relevant changed, so the stored research and hold progress stay.
        if (ItemStack.m_150942_(item, current) && pages == ResearchPages.bundled()
                && revision == ClientKnowledge.revision()
                && recipeGeneration == ClientLiveBookRecipes.generation())
            ;
        else if (PatchouliLookupCompat.hasLookup(current)) {
            // Patchouli shows its own lookup for this item.
            clear();
            owner = menu;
            return;
        } else {
            // A new item restarts the hold and allows a new request.
            held = 0;
            requested = false;
            item = current.m_41777_();
            pages = ResearchPages.bundled();
            revision = ClientKnowledge.revision();
            research = find(item).orElse(null);
            // Read the generation after the lookup.
            recipeGeneration = ClientLiveBookRecipes.generation();
        }
        // Marked even when research is null, so frame does not clear the state this frame.
        rendered = true;
        if (research == null)
            return;

        // Lookup key: Shift, or Ctrl (Cmd on macOS).
        boolean shift = PatchouliLookupCompat.shift();
        // Shift when PatchouliLookupCompat.shift() says so, otherwise the Ctrl key check.
        boolean down = shift ? Screen.m_96638_() : Screen.m_96637_();
        float duration = PatchouliLookupCompat.duration();
        if (down)
            held = Math.min(duration, held + minecraft.m_91297_());
        else {
            held = 0;
            requested = false;
        }
        // Marker 34 px left and 4 px up from the tooltip, with progress as a fraction from 0 to 1.
        draw(event.getGraphics(), event.getX() - 34, event.getY() - 4, held / duration, shift);
        // find runs again to confirm that the item still maps to the same research before sending;
        // requested blocks repeats until the key is released or the item changes.
        if (down && held >= duration && !requested && find(item).filter(research::equals).isPresent()) {
            requested = true;
            TCNetwork.CHANNEL.sendToServer(new BookRecipeRequest(research));
        }
    }

    private static void draw(GuiGraphics g, int x, int y, float progress, boolean shift) {
        var minecraft = Minecraft.m_91087_();
        // Two translucent layers, darker where they overlap, frame the marker.
        g.m_280509_(x - 4, y - 4, x + 20, y + 26, 0x44000000);
        g.m_280509_(x - 6, y - 6, x + 22, y + 28, 0x44000000);
        g.m_280262_();
        RenderSystem.disableDepthTest();
        // Fills a pie of radius 12 centered at x+8,y+8 from the top, clockwise for the given
        // fraction.
        if (progress > 0) {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShader(GameRenderer::m_172811_);
            BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
            Matrix4f pose = g.m_280168_().m_85850_().m_252922_();
            buffer.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
            float time = minecraft.f_91074_.f_19797_ + minecraft.m_91296_();
            // Center alpha pulses between 0.5 and 0.7 as a cosine of time/10.
            float alpha = 0.5f + 0.2f * ((float) Math.cos(time / 10) * 0.5f + 0.5f);
            buffer.m_252986_(pose, x + 8, y + 8, 0).m_85950_(0.0f, 0.5f, 0.0f, alpha).m_5752_();
            float degrees = progress * 360;
            // One rim vertex per degree from the end angle down to 0; progress 0.25 gives 91
            // vertices from 90 down to 0, then degrees becomes -1 and the loop ends.
            while (degrees >= 0) {
                double angle = Math.toRadians(degrees - 90);
                buffer.m_252986_(pose, x + 8 + (float) Math.cos(angle) * 12, y + 8 + (float) Math.sin(angle) * 12, 0)
                    .m_85950_(0.0f, 1.0f, 0.0f, 1.0f)
                    .m_5752_();
                degrees = Math.max(-1, degrees - 1);
            }
            // Closing center vertex with alpha 0.
            buffer.m_252986_(pose, x + 8, y + 8, 0).m_85950_(0.0f, 1.0f, 0.0f, 0.0f).m_5752_();
            BufferUploader.m_231202_(buffer.m_231175_());
            RenderSystem.disableBlend();
        }
        if (cachedBookStack == null)
            cachedBookStack = new ItemStack(TCItems.THAUMONOMICON.get());
        g.m_280168_().m_85836_();
        try {
            // The book is drawn at z 300 and the text 200 above it, so "?" and the key label sit
            // over the item.
            g.m_280168_().m_252880_(0, 0, 300);
            g.m_280480_(cachedBookStack, x, y);
            g.m_280370_(minecraft.f_91062_, cachedBookStack, x, y);
            g.m_280168_().m_252880_(0, 0, 200);
            g.m_280056_(minecraft.f_91062_, "?", x + 10, y + 8, -1, true);
            // Half scale, so the label coordinates below are doubled to land at the intended spot.
            g.m_280168_().m_85841_(0.5f, 0.5f, 1);
            MutableComponent key = Component.m_237113_(shift ? "Shift" : Minecraft.f_91002_ ? "Cmd" : "Ctrl").m_130940_(ChatFormatting.BOLD);
            g.m_280614_(minecraft.f_91062_, key, (x + 10) * 2 - 16, (y + 8) * 2 + 20, -1, true);
        } finally {
            // Restores pose, flushes and re-enables depth testing even if a draw throws.
            g.m_280168_().m_85849_();
            g.m_280262_();
            RenderSystem.enableDepthTest();
        }
    }
}
