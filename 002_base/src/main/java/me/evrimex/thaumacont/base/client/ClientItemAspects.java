/*
 * Receives the server's aspect input tables as numbered frames, merges them into the bundled data
 * on a background executor, and then builds the aspect calculation and item cache in the
 * background from copies made on the client thread. The preparation gate is fed by receive, the
 * recipe event and the tag event, and each end-of-tick checks it before local preparation starts.
 * All state is static and tied to one connection and revision. generation is a token that async
 * completions compare against, so results from an older session or a failed attempt are dropped.
 * version is bumped on every visible change so readers can notice.
 */
package me.evrimex.thaumacont.base.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectCache;
import me.evrimex.thaumacont.base.aspect.item.ItemTagLookup;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;
import me.evrimex.thaumacont.base.aspect.recipe.RuntimeCraftingAspects;
import me.evrimex.thaumacont.base.aspect.sync.AspectCalculationData;
import me.evrimex.thaumacont.base.aspect.sync.AspectDataTransfer;
import me.evrimex.thaumacont.base.aspect.sync.AspectInputDelta;
import me.evrimex.thaumacont.base.aspect.sync.AspectPreparationGate;
import me.evrimex.thaumacont.base.aspect.sync.BundledAspectData;
import me.evrimex.thaumacont.base.aspect.sync.InferenceSettings;
import me.evrimex.thaumacont.base.aspect.sync.LocalAspectPreparation;
import me.evrimex.thaumacont.base.network.AspectDataFrame;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RecipesUpdatedEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/** Receives the server's aspect input tables and finishes the aspect inference locally. */
@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public class ClientItemAspects {
    /**
     * Aspects for one item, with intrinsic and extra amounts kept apart so amounts() can combine
     * them on demand.
     */
    public record Result(String identity, AspectAmounts intrinsic, AspectAmounts extra) {
        /** For callers whose aspects are all intrinsic. */
        public Result(String identity, AspectAmounts amounts) {
            // Pads with a fresh empty extra, so amounts() takes its early-return path.
            this(identity, amounts, new AspectAmounts());
        }

        public AspectAmounts amounts() {
            if (extra.isEmpty()) return intrinsic.copy();
            AspectAmounts total = intrinsic.copy();
            // Only positive extra amounts are added, so intrinsic {A:3} with extra {A:2, B:0}
            // gives {A:5}.
            extra.view().forEach((aspect, amount) -> { if (amount > 0) total.add(aspect, amount); });
            return total;
        }
    }

    private static Connection connection;
    /**
     * revision identifies the server's current data set, version is the public change counter, and
     * generation is the token background tasks capture and recheck before publishing.
     */
    private static int revision, version, generation;
    private static AspectDataTransfer.Receiver receiver;
    /**
     * Merged resource map used by local preparation; stays empty until the async merge in receive
     * completes.
     */
    private static Map<String, String> local = Map.of();
    private static AspectCalculationData calculation;
    /**
     * Set once every frame of the current revision has been assembled; after that, repeats of that
     * revision are ignored.
     */
    private static boolean inputsComplete;
    private static InferenceSettings settings;
    private static ItemAspectCache cache;
    /**
     * Final, so it outlives sessions and is only reset, never replaced.
     */
    private static final AspectPreparationGate preparation = new AspectPreparationGate();

    public static int version() { return version; }

    public static boolean inputsReady() { return preparation.inputsReady(); }

    /**
     * Null whenever ready() is false, so a calculation from an earlier connection is never handed
     * out.
     */
    public static AspectCalculationData calculation() { return ready() ? calculation : null; }

    public static boolean ready() {
        // Requires a calculation and that the current listener's m_104910_() is the connection the
        // data came from. After a server switch this turns false even before logout clears
        // anything.
        Minecraft minecraft = Minecraft.m_91087_();
        return calculation != null && minecraft.m_91403_() != null
                && minecraft.m_91403_().m_104910_() == connection;
    }

    public static Optional<Result> resolve(ItemStack stack) {
        if (!ready() || stack.m_41619_()) return Optional.empty();
        return resolve(stack, key(stack));
    }

    /**
     * When not ready, the key is built without a calculation; resolve(stack, key) still refuses it
     * because it rechecks ready().
     */
    public static CompoundTag key(ItemStack stack) {
        return ItemAspectCache.key(stack, ready() ? calculation : null);
    }

    public static Optional<Result> resolve(ItemStack stack, CompoundTag key) {
        // Keys whose m_263179_() exceeds 262,144 are refused rather than resolved.
        if (!ready() || stack.m_41619_() || key.m_263179_() > 262_144) return Optional.empty();
        // cache is non-null here, because calculation and cache are always assigned together and
        // cleared together.
        var value = cache.resolve(stack, key);
        return Optional.of(new Result(value.identity(), value.intrinsic(), value.extra()));
    }

    public static void discard(CompoundTag key) {
        // The null check is needed because the cache is dropped on frame 0, on failure and on
        // logout.
        if (cache != null) cache.remove(key);
    }

    private static void invalidateCache() {
        cache = null;
    }

    /**
     * Frame 0 starts a new transfer. It records the connection and revision and bumps generation
     * so earlier async work is discarded, then resets every derived field. Later frames must match
     * that connection and revision. Once the receiver returns the complete map, settings are
     * decoded at once and the delta merge runs in the background.
     */
    public static void receive(AspectDataFrame frame, Connection source) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.m_91403_() == null || minecraft.m_91403_().m_104910_() != source) return;
        try {
            // Non-manifest frames are thrown into the catch below and end in fail.
            if (!frame.manifest()) throw new IllegalArgumentException("Unexpected legacy aspect correction");
            // Once a revision is complete, resent frames of it, including a new frame 0, are
            // ignored, so a finished data set is not thrown away.
            if (source == connection && frame.revision() == revision && inputsComplete) return;
            if (frame.index() == 0) {
                connection = source; revision = frame.revision(); generation++;
                ++version;
                calculation = null;
                invalidateCache();
                inputsComplete = false;
                settings = null; local = Map.of();
                preparation.reset();
                receiver = new AspectDataTransfer.Receiver();
            }
            // Drops frames that come before any frame 0, or that belong to another revision or
            // connection.
            if (source != connection || frame.revision() != revision || receiver == null) return;
            Optional<Map<String, String>> received = receiver.accept(frame.index(), frame.count(), frame.bytes());
            // Empty means more frames are still expected.
            if (received.isEmpty()) return;
            Map<String, String> update = received.get();
            settings = InferenceSettings.decode(update.get("inference_settings"));
            inputsComplete = true;
            // Captured so the completion can tell whether a new frame 0, a logout or a failure
            // happened in the meantime.
            int token = generation;
            CompletableFuture.supplyAsync(
                    () -> AspectInputDelta.apply(BundledAspectData.all(), update), Util.m_183991_())
                    .whenComplete((merged, error) -> minecraft.execute(() -> {
                        if (token != generation || source != connection) return;
                        if (error != null) { fail(error); return; }
                        // Reports the resources step to the gate; tick starts local preparation
                        // once the gate is ready.
                        local = merged; preparation.resources();
                    }));
        } catch (RuntimeException exception) { fail(exception); }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Only the END phase counts, and only while f_91074_ and f_91073_ are both set.
        if (event.phase != TickEvent.Phase.END
                || minecraft.f_91074_ == null || minecraft.f_91073_ == null) return;
        if (!preparation.ready()) return;
        prepareLocally();
    }

    /**
     * Takes snapshots on the client thread of everything the background job needs: a new
     * RecipeManager loaded with the current recipes, the level's registry access, and a map from
     * each tag id to the item ids that carry it. For example, one tag on two items gives {tag ->
     * {itemA, itemB}}. Fields are copied to locals, so the job never reads statics that receive or
     * logout may change.
     */
    private static void prepareLocally() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.m_91403_() == null || minecraft.f_91073_ == null) return;

        // Copy recipe and tag data on the client thread; the inference itself runs in the background.
        RecipeManager recipes = new RecipeManager();
        recipes.m_44024_(minecraft.m_91403_().m_105141_().m_44051_());
        RegistryAccess localRegistries = minecraft.f_91073_.m_9598_();
        Map<String, Set<String>> tagValues = new HashMap<>();
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            String key = ForgeRegistries.ITEMS.getKey(item).toString();
            item.m_204114_().m_203616_().forEach(tag -> tagValues
                    .computeIfAbsent(tag.f_203868_().toString(), ignored -> new HashSet<>()).add(key));
        }

        // The gate is told that work has begun before the async job is queued.
        preparation.start();
        int token = generation; Connection localConnection = connection;
        Map<String, String> resources = Map.copyOf(local);
        InferenceSettings localSettings = settings;
        var items = ItemTagLookup.snapshot(tagValues);
        CompletableFuture.supplyAsync(() -> {
                    RecipeAspectData recipeAspects = RuntimeCraftingAspects.extract(recipes, localRegistries);
                    return LocalAspectPreparation.prepareAuthoritative(
                            resources, recipes, localRegistries, recipeAspects, localSettings, items);
                }, Util.m_183991_())
                .whenComplete((result, error) -> minecraft.execute(() -> {
                    // Same token check as in receive: a newer session or a failure since the start
                    // discards this result.
                    if (token != generation || localConnection != connection) return;
                    if (error != null) { fail(error); return; }
                    // calculation and cache are set together, so ready() is only true while the
                    // cache is non-null.
                    calculation = result.calculation();
                    cache = result.cache();
                    ++version;
                    ThaumaContinuum.LOGGER.info("Client aspect calculation ready: {} precomputed recipe outputs; no server result download", result.prewarmed());
                }));
    }

    @SubscribeEvent
    public static void recipes(RecipesUpdatedEvent ignored) {
        preparation.recipes();
    }

    @SubscribeEvent
    public static void tags(TagsUpdatedEvent event) {
        // Only tag updates caused by a server packet count; other causes leave the gate alone.
        if (event.getUpdateCause() == TagsUpdatedEvent.UpdateCause.CLIENT_PACKET_RECEIVED) preparation.tags();
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Bumping generation makes pending merges and preparations drop their results; every other
        // field returns to its empty state.
        generation++;
        ++version;
        connection = null; calculation = null;
        invalidateCache();
        local = Map.of(); receiver = null; inputsComplete = false; settings = null;
        preparation.reset();
    }

    /**
     * Clears the calculation and cache and bumps generation so pending async results are
     * discarded. It then passes the error text to connection.m_129507_ when a connection is known.
     * settings, local and inputsComplete are left unchanged.
     */
    private static void fail(Throwable error) {
        ThaumaContinuum.LOGGER.error("Unable to synchronize item aspect calculation data", error);
        calculation = null;
        invalidateCache();
        ++generation;
        ++version;
        if (connection != null) connection.m_129507_(Component.m_237113_(
                "Unable to synchronize Thauma Continuum item aspect data: " + error.getMessage()));
    }
}
