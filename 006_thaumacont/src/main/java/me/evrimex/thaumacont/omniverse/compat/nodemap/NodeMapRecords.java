/*
 * The aura nodes each player has scanned, saved with the world (thaumacont_omniverse_node_map).
 * Scanning a node records it for that player; every five seconds each loaded, recorded node is
 * brought up to date and sent to the players who scanned it who are online; a player who logs in
 * gets all of theirs, those that are not loaded marked offline so the map shows a forecast
 * (NodeRecoveryProjection). Each row holds dimension, position, lock, the saved and live node
 * tags, the server time and whether the node was loaded.
 */
package me.evrimex.thaumacont.omniverse.compat.nodemap;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import me.evrimex.thaumacont.base.api.nodes.NodeObservation;
import me.evrimex.thaumacont.base.api.research.ScanEvent;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.research.ScanTarget;

import net.minecraft.core.BlockPos;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class NodeMapRecords extends SavedData
{
    /**
     * Rows are keyed as "dimension id@packed position", for example "minecraft:overworld@<long>".
     * Rescanning the same node therefore reuses its row. The LinkedHashMap keeps scan order, so
     * saving and the login bundle list rows in the order they were first recorded. Besides the
     * fields row() writes, each row holds a "scanners" list of player UUID strings.
     */
    private final Map<String, CompoundTag> rows = new LinkedHashMap<>();

    public static NodeMapRecords get(MinecraftServer server)
    {
        // The data lives in the overworld's data storage, so the whole server shares one instance
        // whichever dimension asks. The first call reads it with load() or creates an empty one.
        return server.m_129783_().m_8895_().m_164861_(NodeMapRecords::load, NodeMapRecords::new, "thaumacont_omniverse_node_map");
    }

    public static void setup()
    {
        MinecraftForge.EVENT_BUS.addListener(NodeMapRecords::scanned);
        MinecraftForge.EVENT_BUS.addListener(NodeMapRecords::login);
        // The 100 is the observation interval in ticks. observed() is then called with a snapshot
        // of each loaded node.
        NodeObservation.observeLoadedNodes("thaumacont_omniverse:node_map", 100, NodeMapRecords::observed);
    }

    static String key(NodeObservation.State state)
    {
        // The key is built from the same two values that row() stores, so login() can send rows
        // keyed exactly as live updates are.
        return state.level().m_46472_().m_135782_() + "@" + state.position().m_121878_();
    }

    /** The row of a loaded node, as the client reads it. */
    static CompoundTag row(NodeObservation.State state)
    {
        // The row carries no "scanners" entry. Merging it into a stored row therefore overwrites
        // only these fields and leaves the scanner list alone.
        CompoundTag row = new CompoundTag();
        row.m_128359_("dimension", state.level().m_46472_().m_135782_().toString());
        row.m_128356_("position", state.position().m_121878_());
        row.m_128405_("lock", state.lock());
        row.m_128365_("state", state.saved());
        row.m_128365_("live", state.live());
        row.m_128379_("loaded", true);
        // serverNow is the server's wall-clock time in milliseconds. The client can use it to
        // measure how long a node has been unloaded.
        row.m_128356_("serverNow", System.currentTimeMillis());
        return row;
    }

    private static void scanned(ScanEvent event)
    {
        // Only block scans count; scans of anything else end here.
        if (!(event.getTarget().continuity() instanceof ScanTarget.Block block)) return;
        ServerLevel level = event.getPlayer().m_20194_().m_129880_(block.dimension());
        // A missing dimension, or a block that is no longer a node, records nothing.
        if (level == null || !(level.m_7702_(block.pos()) instanceof AuraNodeBlockEntity node)) return;
        NodeObservation.State state = NodeObservation.snapshot(node);
        NodeMapRecords records = get(event.getPlayer().m_20194_());
        CompoundTag row = records.rows.computeIfAbsent(key(state), key -> new CompoundTag());
        // Type 8 selects a list of strings. For a new row this is a fresh list not yet stored in
        // the tag, which is why it is put back after the merge.
        ListTag scanners = row.m_128437_("scanners", 8);
        String player = event.getPlayer().m_20148_().toString();
        // The equality check keeps each player in the list once, however often they scan.
        if (!scanners.contains(StringTag.m_129297_(player))) scanners.add(StringTag.m_129297_(player));
        row.m_128391_(row(state));
        row.m_128365_("scanners", scanners);
        // Marking the data dirty makes the new row part of the next world save.
        records.m_77762_();
        // Only the scanning player gets this immediate update; other scanners wait for the next
        // observation.
        NodeMapNetwork.send(event.getPlayer(), Map.of(key(state), row));
    }

    private static void observed(NodeObservation.State state)
    {
        NodeMapRecords records = get(state.level().m_7654_());
        CompoundTag row = records.rows.get(key(state));
        // Loaded nodes that nobody has scanned are skipped, so observation never creates rows.
        if (row == null) return;
        row.m_128391_(row(state));
        records.m_77762_();
        for (var scanner : row.m_128437_("scanners", 8))
        {
            // Offline scanners resolve to null and are skipped; their row is still updated for
            // their next login.
            ServerPlayer player = state.level().m_7654_().m_6846_().m_11259_(UUID.fromString(scanner.m_7916_()));
            if (player != null) NodeMapNetwork.send(player, Map.of(key(state), row));
        }
    }

    private static void login(PlayerEvent.PlayerLoggedInEvent event)
    {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        String id = player.m_20148_().toString();
        Map<String, CompoundTag> mine = new LinkedHashMap<>();
        get(player.m_20194_()).rows.forEach((key, row) -> {
            if (!row.m_128437_("scanners", 8).contains(StringTag.m_129297_(id))) return;
            // The copy is edited and sent, so marking it offline never changes the stored row. The
            // stored row keeps the last live values and time.
            CompoundTag sent = row.m_6426_();
            ServerLevel level = loadedLevel(player.m_20194_(), sent);
            // A node is sent live only if its chunk is loaded and the block there is still a node.
            // Otherwise, including a loaded chunk with no node, it goes out marked offline.
            if (level != null && level.m_7702_(BlockPos.m_122022_(sent.m_128454_("position"))) instanceof AuraNodeBlockEntity node)
            {
                sent.m_128391_(row(NodeObservation.snapshot(node)));
            }
            else
            {
                sent.m_128379_("loaded", false);
                sent.m_128356_("serverNow", System.currentTimeMillis());
            }
            mine.put(key, sent);
        });
        // A player who scanned nothing receives no packet.
        if (!mine.isEmpty()) NodeMapNetwork.send(player, mine);
    }

    /** The level holding the row's node, if the node's chunk is loaded there. */
    private static ServerLevel loadedLevel(MinecraftServer server, CompoundTag row)
    {
        BlockPos pos = BlockPos.m_122022_(row.m_128454_("position"));
        for (ServerLevel level : server.m_129785_())
        {
            // The dimension is matched by its id string. The chunk-loaded check means this lookup
            // only looks at loaded chunks and returns null rather than loading one.
            if (level.m_46472_().m_135782_().toString().equals(row.m_128461_("dimension")) && level.m_46749_(pos)) return level;
        }
        return null;
    }

    public static NodeMapRecords load(CompoundTag tag)
    {
        NodeMapRecords records = new NodeMapRecords();
        CompoundTag saved = tag.m_128469_("Nodes");
        // A world with no "Nodes" entry yields an empty compound and so an empty record set.
        for (String key : saved.m_128431_()) records.rows.put(key, saved.m_128469_(key));
        return records;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag)
    {
        CompoundTag saved = new CompoundTag();
        // Rows are stored under their keys unchanged, which is the layout load() reads back.
        rows.forEach(saved::m_128365_);
        tag.m_128365_("Nodes", saved);
        return tag;
    }
}
