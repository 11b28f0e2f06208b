/*
 * Runs the client side of the builder focus. It registers a link key and turns use-item presses
 * made while that key is down into link messages to the server. It also draws ghost blocks for
 * planned placements and paints a status HUD beside the crosshair. All state sits in static fields
 * shared by the event handlers and by stock and missing, which receive server replies. render
 * rebuilds its cached preview when the world, wand or link changes, or two steps of the level's
 * m_46467_ clock after the last rebuild. In the same pass it asks the server for stock counts in
 * numbered batches, and stock accepts only the reply to the newest number.
 */
package me.evrimex.thaumacont.futures.foci.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import me.evrimex.thaumacont.base.api.client.placement.PlacementPreview;
import me.evrimex.thaumacont.base.api.wands.placement.PlacementSettings;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.futures.compat.create.BuilderSchematics;
import me.evrimex.thaumacont.futures.expansion.ExpansionNetwork;
import me.evrimex.thaumacont.futures.foci.BuilderBlueprint;
import me.evrimex.thaumacont.futures.foci.BuilderFocusItem;
import me.evrimex.thaumacont.futures.foci.BuilderLink;
import me.evrimex.thaumacont.futures.foci.BuilderNetwork;
import me.evrimex.thaumacont.futures.foci.BuilderPlacements;

import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "thaumacont_futures", value = Dist.CLIENT)
public class BuilderClient {
    static final KeyMapping LINK = new KeyMapping("key.thaumacont_futures.builder_link", GLFW.GLFW_KEY_C,
            "key.categories.thaumacont_futures");

    @Mod.EventBusSubscriber(modid = "thaumacont_futures", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Keys {
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) {
            event.register(BuilderClient.LINK);
        }
    }
    private static final ResourceLocation ICONS = ResourceLocation.parse("thaumacont_futures:textures/gui/builder_modes.png");
    /**
     * The most recent missing-materials report; the HUD shows it only while Util.m_137550_ is
     * below until.
     */
    private static BuilderNetwork.Missing missing;
    private static long until;
    /**
     * The m_46467_ value at which render next rebuilds; stock sets it to 0 so the next frame
     * rebuilds at once.
     */
    private static long next;
    private static Object world;
    private static ItemStack cachedWand = ItemStack.f_41583_;
    /**
     * Keeps insertion order so ghosts follow the plan's iteration order; funded holds the subset
     * of these positions that can be paid for.
     */
    private static final Map<BlockPos, BlockState> ghosts = new LinkedHashMap<>();
    private static final Set<BlockPos> funded = new HashSet<>();
    /**
     * Counts reported by the server for the current link. They are cleared whenever the link or
     * world changes, so counts from an old link never mix in.
     */
    private static final Map<BuilderNetwork.Material, Integer> remote = new HashMap<>();
    private static final Map<BuilderNetwork.Material, Integer> inventory = new HashMap<>();
    private static CompoundTag link;
    /**
     * Bumped on each link change and on each query, so any reply carrying an older number is
     * ignored.
     */
    private static int request;
    /**
     * Where the next query batch starts in the requirement list, letting more than 96 materials be
     * covered over several queries.
     */
    private static int offset;
    private static long nextQuery;
    private static AABB bounds;

    public static void stock(BuilderNetwork.Stock message) {
        // Drops stale replies and replies whose item and count lists differ in length. Negative
        // counts are stored as 0.
        if (message.request() != request || message.counts().size() != message.items().size()) return;
        for (int i = 0; i < message.items().size(); i++) remote.put(BuilderNetwork.Material.of(message.items().get(i)),
                Math.max(0, message.counts().get(i)));
        next = 0;
    }

    public static void missing(BuilderNetwork.Missing message) {
        missing = message;
        // The report stays visible for 4000 on the Util.m_137550_ clock.
        until = Util.m_137550_() + 4000L;
    }

    @SubscribeEvent
    public static void use(InputEvent.InteractionKeyMappingTriggered event) {
        // Reacts only to a use-item trigger while LINK passes its m_90857_ check, and only for
        // wands whose attached focus has a link level above 0.
        if (!event.isUseItem() || !LINK.m_90857_()) return;
        var minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) return;
        var hand = event.getHand();
        var wand = minecraft.f_91074_.m_21120_(hand);
        if (BuilderLink.level(WandFocusItem.attached(wand)) == 0) return;
        // Set when m_6144_ holds and the crosshair result is null or a MISS; it is sent to the
        // server with the hand as the clear flag.
        var clear = minecraft.f_91074_.m_6144_() && (minecraft.f_91077_ == null || minecraft.f_91077_.m_6662_() == HitResult.Type.MISS);
        // Cancelling keeps the ordinary use action from also running on this press, and the swing
        // animation is suppressed.
        event.setCanceled(true);
        event.setSwingHand(false);
        ExpansionNetwork.CHANNEL
                .sendToServer(new BuilderNetwork.Link(hand, clear));
    }

    public static void render(RenderLevelStageEvent event, ItemStack wand, BuilderFocusItem focus, BlockHitResult block) {
        var minecraft = Minecraft.m_91087_();
        var now = minecraft.f_91073_.m_46467_();
        if (world != minecraft.f_91073_ || cachedWand != wand || now >= next) {
            var nextLink = WandFocusItem.attached(wand).m_41737_("tf_link");
            // A new link resets remote and restarts the batch rotation. Bumping request makes
            // stock drop replies to queries sent for the old link.
            if (world != minecraft.f_91073_ || !Objects.equals(nextLink, link)) {
                remote.clear();
                request++; offset = 0; nextQuery = 0; link = nextLink == null ? null : nextLink.m_6426_();
            }
            next = now + 2;
            world = minecraft.f_91073_;
            cachedWand = wand;
            ghosts.clear();
            funded.clear();
            bounds = null;
            inventory.clear();
            var player = minecraft.f_91074_;
            var material = BuilderFocusItem.material(player, wand);
            // Counts slots 0 to 35 plus the offhand stack, merging equal materials into one total.
            for (int i = 0; i < 36; i++) {
                var stack = player.m_150109_().m_8020_(i);
                if (!stack.m_41619_()) inventory.merge(BuilderNetwork.Material.of(stack), stack.m_41613_(), Integer::sum);
            }
            var off = player.m_21206_();
            if (!off.m_41619_()) inventory.merge(BuilderNetwork.Material.of(off), off.m_41613_(), Integer::sum);

            // Starts from inventory plus remote and is reduced by each funded ghost, so later
            // ghosts draw only on what is left. With 3 stone held and 2 remote, five stone ghosts
            // are funded and the sixth is not.
            var sum = new HashMap<>(inventory);
            remote.forEach((key, count) -> sum.merge(key, count, Integer::sum));
            var requirements = new LinkedHashSet<BuilderNetwork.Material>();
            if (BuilderBlueprint.selected(player, wand)) {
                var plan = BuilderBlueprint.plan(player, wand, block);
                // Outline the schematic's bounds when the plan is empty or too large to preview in full.
                if (plan.isEmpty() || plan.size() > 4096) {
                    bounds = BuilderSchematics
                            .bounds(player, wand, block);
                }
                for (var entry : plan.entrySet()) {
                    // Caps the preview at 4096 ghosts however large the plan is.
                    if (ghosts.size() >= 4096) break;
                    var position = entry.getKey();
                    var piece = entry.getValue();
                    // Skips positions failing m_46805_ and positions whose current state is
                    // already the planned one.
                    if (!minecraft.f_91073_.m_46805_(position) || minecraft.f_91073_.m_8055_(position) == piece.state()) continue;
                    piece.materials().forEach(item -> requirements.add(BuilderNetwork.Material.of(item)));
                    ghosts.put(position, piece.state());
                    // A ghost is funded only if its spot is replaceable and either m_7500_ holds
                    // or every material it needs is fully covered by the remaining sum.
                    if (BuilderPlacements.replaceable(minecraft.f_91073_.m_8055_(position)) && (player.m_7500_() || piece.materials()
                            .stream().allMatch(item -> sum.getOrDefault(BuilderNetwork.Material.of(item), 0) >= item.m_41613_())))
                        funded.add(position);
                    if (funded.contains(position))
                        piece.materials().forEach(item -> sum.merge(BuilderNetwork.Material.of(item), -item.m_41613_(), Integer::sum));
                }
            } else if (material.m_41720_() instanceof BlockItem blockItem) {
                var key = BuilderNetwork.Material.of(material);
                requirements.add(key);
                // The wand's hand is found by comparing stack references with m_21205_; any other
                // stack is treated as the offhand.
                var hand = wand == player.m_21205_() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
                for (var position : focus.selection(wand, block, player)) {
                    if (!minecraft.f_91073_.m_46805_(position) || !BuilderPlacements.replaceable(minecraft.f_91073_.m_8055_(position))) continue;
                    var ray = new BlockHitResult(Vec3.m_82512_(position), block.m_82434_(), position, false);
                    // Place directly at the selected position, replacing whatever is there.
                    var context = new BlockPlaceContext(player, hand, material, ray) {
                        @Override public BlockPos m_8083_() { return position; }
                        @Override public boolean m_7058_() { return true; }
                    };
                    var state = blockItem.m_40614_().m_5573_(context);
                    // Drops positions where the block item yields no state, or where the state is
                    // disallowed, fails m_60710_, or fails the m_45752_ check against the player.
                    if (state == null || !BuilderPlacements.allowed(state) ||
                            !state.m_60710_(minecraft.f_91073_, position) ||
                            !minecraft.f_91073_.m_45752_(state, position, CollisionContext.m_82750_(player))) continue;
                    ghosts.put(position, state);
                    // When m_7500_ holds, sum is left untouched. Otherwise each ghost takes one
                    // unit, so with 2 left the first two are funded and the third drops to -1 and
                    // is not.
                    if (player.m_7500_() || sum.merge(key, -1, Integer::sum) >= 0) funded.add(position);
                }
            }
            // Queries at most once every 10 steps, and only while a link is set and something is
            // required.
            if (link != null && now >= nextQuery && !requirements.isEmpty()) {
                nextQuery = now + 10;
                var list = new ArrayList<>(requirements);
                var count = Math.min(96, list.size());
                var items = new ArrayList<ItemStack>(count);
                // Sends a window of up to 96 materials starting at offset and wrapping round. With
                // 200 materials, the windows start at 0, 96 and 192, and the third covers 192 to
                // 199 and then 0 to 87, leaving offset 88.
                for (int i = 0; i < count; i++) items.add(list.get(Math.floorMod(offset + i, list.size())).stack());
                offset = (offset + count) % list.size();
                ExpansionNetwork.CHANNEL
                        .sendToServer(new BuilderNetwork.Query(wand == player.m_21205_()
                                ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND, ++request, items));
            }
        }
        if (bounds != null) {
            var camera = event.getCamera().m_90583_();
            // Shifts the world-space box by the camera position so it is drawn camera-relative.
            var local = bounds.m_82386_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
            LevelRenderer.m_109646_(event.getPoseStack(),
                    minecraft.m_91269_().m_110104_().m_6299_(RenderType.m_110504_()),
                    local, 0.3f, 0.72f, 1f, 0.8f);
        }
        // Runs every frame from the cached ghosts and funded set, including frames that skip the
        // rebuild.
        PlacementPreview.render(event.getPoseStack(), minecraft.m_91269_().m_110104_(),
                event.getCamera().m_90583_(), ghosts.keySet(), ghosts::get, funded::contains);
    }

    @SubscribeEvent
    public static void hud(RenderGuiOverlayEvent.Post event) {
        // Draws only after the crosshair overlay.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.CROSSHAIR.id())) return;
        var minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) return;
        // Only the first hand holding a builder focus is drawn, because the loop returns after it.
        for (var hand : InteractionHand.values()) {
            var wand = minecraft.f_91074_.m_21120_(hand);
            if (!(WandFocusItem.attached(wand).m_41720_() instanceof BuilderFocusItem)) continue;
            var graphics = event.getGuiGraphics();
            var baseX = graphics.m_280182_() / 2 + 12;
            var y = graphics.m_280206_() / 2 + 8;
            // Picks a 16-pixel column from the 48-by-16 icon sheet by the ordinal of the placement
            // mode.
            graphics.m_280163_(ICONS, baseX, y, PlacementSettings.mode(wand, "tf_builder").ordinal() * 16, 0,
                    16, 16, 16 * 3, 16);
            var material = BuilderFocusItem.material(minecraft.f_91074_, wand);
            var x = baseX;
            if (!material.m_41619_()) {
                graphics.m_280480_(material, x + 18, y);
                var key = BuilderNetwork.Material.of(material);
                // The label depends on whether the stack from BuilderFocusItem.other passes
                // BuilderPlacements.allowed.
                var location = BuilderPlacements.allowed(BuilderFocusItem.other(minecraft.f_91074_, wand))
                        ? "material_from_hand" : "material_picked";
                graphics.m_280430_(minecraft.f_91062_, Component.m_237115_("thaumacont_futures.builder." + location),
                        x + 38, y, 0xE6DAAB);
                // The numbers are the inventory and remote counts from the last render and stock
                // reply, not a fresh count.
                graphics.m_280430_(minecraft.f_91062_, Component.m_237110_("thaumacont_futures.builder.stock",
                        inventory.getOrDefault(key, 0), remote.getOrDefault(key, 0)), x + 38, y + 10,
                        0xB6C9E0);
            }
            // Lists at most five missing items, 17 pixels apart, below the icons.
            if (missing != null && Util.m_137550_() < until)
                for (int i = 0; i < Math.min(5, missing.items().size()); i++) {
                    graphics.m_280480_(missing.items().get(i), x, y + 18 + i * 17);
                    graphics.m_280488_(minecraft.f_91062_, "×" + missing.counts().get(i), x + 18, y + 22 + i * 17,
                            0xFF9999);
                }
            return;
        }
    }
}
