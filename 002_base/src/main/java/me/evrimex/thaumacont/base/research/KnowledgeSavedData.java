/*
 * The world's record of every player's knowledge, saved as data/thaumacontinuum_knowledge.dat on
 * the overworld. Readers get copies through snapshot; all changes go through update, which runs a
 * function on the stored knowledge, counts one revision for the player, marks the data dirty and,
 * for an online player, reports warp changes and queues a knowledge sync through KnowledgeSync.
 * A player's record is created on first use with the primal aspects known and a small random
 * pool in each.
 */
package me.evrimex.thaumacont.base.research;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.IntUnaryOperator;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.api.research.AspectDiscoveredEvent;
import me.evrimex.thaumacont.base.api.research.ResearchCompletedEvent;
import me.evrimex.thaumacont.base.api.research.WarpChangeEvent;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.network.TCNetwork;
import me.evrimex.thaumacont.base.network.WarpGainPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.common.MinecraftForge;

public class KnowledgeSavedData extends SavedData {
    private static final String NAME = "thaumacontinuum_knowledge";

    private record Entry(PlayerKnowledge knowledge, long revision) {}

    private final AspectCatalog catalog;
    private final Map<UUID, Entry> players = new LinkedHashMap<>();

    public KnowledgeSavedData(AspectCatalog catalog) { this.catalog = catalog; }

    /** The server's knowledge data, read from the overworld's storage on first use. */
    public static KnowledgeSavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(tag -> load(tag, TCAspects.catalog()),
                () -> new KnowledgeSavedData(TCAspects.catalog()), NAME);
    }

    /**
     * Reads each player's entry; an entry whose knowledge reports problems still loads what could
     * be read, and the problems are logged.
     */
    public static KnowledgeSavedData load(CompoundTag tag, AspectCatalog catalog) {
        KnowledgeSavedData data = new KnowledgeSavedData(catalog);
        for (Tag value : tag.m_128437_("players", 10)) {
            CompoundTag player = (CompoundTag) value;
            if (!player.m_128403_("uuid")) continue;
            KnowledgeNbt.ReadResult read = KnowledgeNbt.read(player.m_128469_("knowledge"), catalog);
            read.problems().forEach(problem -> ThaumaContinuum.LOGGER.warn("Knowledge of {}: {}", player.m_128342_("uuid"), problem));
            data.players.put(player.m_128342_("uuid"), new Entry(read.knowledge(), player.m_128454_("revision")));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        players.forEach((uuid, entry) -> {
            CompoundTag player = new CompoundTag();
            player.m_128362_("uuid", uuid);
            player.m_128356_("revision", entry.revision());
            player.m_128365_("knowledge", KnowledgeNbt.write(entry.knowledge()));
            list.add(player);
        });
        tag.m_128365_("players", list);
        return tag;
    }

    /** A copy of the player's knowledge; empty when the player has none yet. */
    public Optional<PlayerKnowledge> snapshot(UUID player) {
        return Optional.ofNullable(players.get(player)).map(entry -> entry.knowledge().copy());
    }

    /** How many updates the player's knowledge has had; 0 before the first. */
    public long revision(UUID player) {
        Entry entry = players.get(player);
        return entry == null ? 0 : entry.revision();
    }

    /** Creates the player's knowledge if it is missing: every primal known, each pool 1 to 5 points. */
    public void ensure(UUID player, IntUnaryOperator random) {
        if (players.containsKey(player)) return;
        PlayerKnowledge knowledge = new PlayerKnowledge(catalog);
        for (Aspect primal : catalog.primals()) knowledge.setPool(primal, 1 + random.applyAsInt(5));
        players.put(player, new Entry(knowledge, 0));
        m_77762_();
    }

    /** Runs the change on the stored knowledge and counts one revision. */
    public <T> T update(UUID player, IntUnaryOperator random, Function<PlayerKnowledge, T> change) {
        ensure(player, random);
        Entry entry = players.get(player);
        T result = change.apply(entry.knowledge());
        players.put(player, new Entry(entry.knowledge(), entry.revision() + 1));
        m_77762_();
        return result;
    }

    /**
     * As update, then tells the online player: each warp change and, on the next tick, the new knowledge.
     * Each warp change is first posted as a WarpChangeEvent (cancelled: undone; else its adjusted
     * delta applies), then each research completed and aspect discovered is posted.
     */
    public <T> T update(ServerPlayer player, IntUnaryOperator random, Function<PlayerKnowledge, T> change) {
        return update(player, random, change, new WarpFeedback());
    }

    /** As update(player, ...), recording the warp each kind gained or lost into feedback. */
    public <T> T update(ServerPlayer player, IntUnaryOperator random, Function<PlayerKnowledge, T> change, WarpFeedback feedback) {
        ensure(player.m_20148_(), random);
        Map<PlayerKnowledge.WarpKind, Integer> before = new EnumMap<>(PlayerKnowledge.WarpKind.class);
        PlayerKnowledge stored = players.get(player.m_20148_()).knowledge();
        for (PlayerKnowledge.WarpKind kind : PlayerKnowledge.WarpKind.values()) before.put(kind, stored.warp(kind));
        Set<String> research = new HashSet<>(stored.researchMarkers());
        Set<Aspect> aspects = new HashSet<>(stored.knownAspects().keySet());
        T result = update(player.m_20148_(), random, change);
        for (PlayerKnowledge.WarpKind kind : PlayerKnowledge.WarpKind.values()) {
            if (stored.warp(kind) != before.get(kind)) {
                WarpChangeEvent event = new WarpChangeEvent(player, kind, before.get(kind), stored.warp(kind) - before.get(kind));
                stored.setWarp(kind, MinecraftForge.EVENT_BUS.post(event) ? before.get(kind) : event.getAfter());
            }
            int delta = stored.warp(kind) - before.get(kind);
            feedback.record(kind, delta);
            if (delta != 0) TCNetwork.send(player, new WarpGainPacket(kind, delta));
        }
        stored.researchMarkers().stream().filter(key -> !research.contains(key) && ResearchCatalogs.catalog().find(key).isPresent())
                .toList().forEach(key -> MinecraftForge.EVENT_BUS.post(new ResearchCompletedEvent(player, key)));
        stored.knownAspects().keySet().stream().filter(aspect -> !aspects.contains(aspect)).toList()
                .forEach(aspect -> MinecraftForge.EVENT_BUS.post(new AspectDiscoveredEvent(player, me.evrimex.thaumacont.base.api.aspects.Aspect.wrap(aspect))));
        KnowledgeSync.changed(player);
        return result;
    }

    /** Adds warp of one kind; a gain also raises the warp event counter by the same amount. */
    public void addWarp(ServerPlayer player, IntUnaryOperator random, PlayerKnowledge.WarpKind kind, int amount) {
        update(player, random, knowledge -> {
            knowledge.changeWarp(kind, amount);
            if (amount > 0) knowledge.setWarpCounter((int) Math.min(Integer.MAX_VALUE, (long) knowledge.warpCounter() + amount));
            return null;
        });
    }
}
