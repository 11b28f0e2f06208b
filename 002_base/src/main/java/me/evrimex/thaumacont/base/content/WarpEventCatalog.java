/*
 * Keeps the data-pack table of warp events, picks an event for a roll and runs it. Each pack row
 * becomes an Entry holding its id, inclusive range, priority, behavior with validated params,
 * optional message, enabled flag and resolved action. choose returns the best enabled entry
 * covering a roll. apply posts a WarpEncounterEvent, looks up the possibly changed id in the
 * server table and runs that entry. Calling the empty initialize is enough to run the static
 * block, which registers behaviors before the table so read can resolve them.
 */
package me.evrimex.thaumacont.base.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.function.Consumer;

import me.evrimex.thaumacont.base.api.data.PackDataTable;
import me.evrimex.thaumacont.base.api.research.WarpBehaviors;
import me.evrimex.thaumacont.base.api.research.WarpEncounterEvent;
import me.evrimex.thaumacont.base.network.FocusEffectPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;

public final class WarpEventCatalog {
    private static final String NONE = "thaumacontinuum:none";
    public record Entry(String id, int low, int high, int priority, String behavior,
                        JsonObject params, String message, boolean enabled,
                        Consumer<WarpBehaviors.Context> action) {
        /**
         * Params are deep-copied on construction and on every read, so neither the row's JSON nor
         * a behavior can alter a stored entry.
         */
        public Entry {
            params = params.deepCopy();
        }
        public JsonObject params() {
            return params.deepCopy();
        }
    }

    /**
     * Best entry first: higher priority, then narrower range, then id. The width is computed as a
     * long so extreme bounds cannot overflow. For example, two priority-1 rows covering 0..10 and
     * 5..6 resolve to 5..6 for a choice of 5.
     */
    private static final Comparator<Entry> ORDER = Comparator.comparingInt(Entry::priority)
            .reversed().thenComparingLong(entry -> (long) entry.high() - entry.low())
            .thenComparing(Entry::id);
    private static final PackDataTable<Entry> TABLE;

    static {
        // Behaviors must be registered before rows referencing them are read.
        WarpEvents.registerBehaviors();
        TABLE = PackDataTable.register("warp_events", false, WarpEventCatalog::read)
                .builtins("thaumacontinuum", "defaults");
    }

    private WarpEventCatalog() {}

    public static void initialize() {}

    public static Entry read(JsonObject row) {
        String id = row.get("id").getAsString();
        if (!id.contains(":"))
            throw new IllegalArgumentException("id requires a namespace: " + id);
        ResourceLocation key = ResourceLocation.parse(id);
        JsonArray range = row.getAsJsonArray("range");
        if (range == null || range.size() != 2)
            throw new IllegalArgumentException("range requires two inclusive integer bounds");
        // intValueExact throws on fractional or out-of-int bounds instead of truncating them.
        int lo = range.get(0).getAsBigDecimal().intValueExact(),
                hi = range.get(1).getAsBigDecimal().intValueExact();
        if (lo > hi) throw new IllegalArgumentException("range minimum exceeds maximum");
        String behavior = row.get("behavior").getAsString();
        JsonObject params = row.has("params") ? row.getAsJsonObject("params") : new JsonObject();
        WarpEvents.validateParameters(behavior, params);
        // Priority defaults to 0 in the thaumacontinuum namespace and 1 elsewhere, so other
        // namespaces win over built-ins. enabled defaults to true and message to empty.
        return new Entry(id, lo, hi, row.has("priority")
                ? row.get("priority").getAsBigDecimal().intValueExact()
                : (key.m_135827_().equals("thaumacontinuum") ? 0 : 1), behavior, params,
                row.has("message") ? row.get("message").getAsString() : "",
                !row.has("enabled") || row.get("enabled").getAsBoolean(),
                WarpBehaviors.require(behavior));
    }

    /**
     * Returns thaumacontinuum:none when no enabled entry covers the choice. This includes negative
     * choices from a guarded mask unless some row's range reaches them.
     */
    public static String choose(int choice) {
        return TABLE.server().values().stream()
                .filter(e -> e.enabled() && e.low() <= choice && choice <= e.high())
                .min(ORDER).map(Entry::id).orElse(NONE);
    }

    public static boolean apply(ServerPlayer player, String id, int strength, boolean showPulse) {
        if (WarpLoginProtection.isWaiting(player)) return false;
        WarpEncounterEvent event = new WarpEncounterEvent(player,
                ResourceLocation.parse(id), strength);
        // A cancelled post aborts. Listeners may also replace the event id, so the lookup uses
        // getEventId, not the id argument.
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        Entry resolved = TABLE.server().get(event.getEventId().toString());
        if (resolved != null && !resolved.enabled()) return false;
        // An unknown id fails, but none succeeds: it may show the pulse but runs no action or
        // message.
        if (resolved == null && !event.getEventId().toString().equals(NONE)) return false;
        if (showPulse) WarpEvents.visual(player, FocusEffectPacket.Kind.WARP_EVENT);
        if (resolved != null) {
            resolved.action().accept(new WarpBehaviors.Context(player, resolved.id(),
                    strength, resolved.params()));
            if (!resolved.message().isEmpty()) WarpEvents.message(player, resolved.message());
        }
        return true;
    }
}
