/*
 * Holds the aspect resources the server loaded and merges them into one AspectDataSet. Each player
 * is sent the delta against the mod-bundled files, plus the inference settings. capture() replaces
 * one directory's files and bumps revision. snapshot() merges lazily once every directory is
 * present. manifest() encodes the inputs at most once per revision and sends them as numbered
 * frames. All shared static state is changed under the class lock.
 */
package me.evrimex.thaumacont.base.aspect.sync;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.aspect.inference.AdvancedAspectInference;
import me.evrimex.thaumacont.base.network.AspectDataFrame;
import me.evrimex.thaumacont.base.network.AspectDataRequest;
import me.evrimex.thaumacont.base.network.TCNetwork;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "thaumacontinuum")
public class ServerAspectData {

	// captured resources per aspect directory
	private static final Map<String, Map<String, String>> directories = new HashMap<>();

	// merged set above
	private static AspectDataSet snapshot;

	private static int revision;

	/**
	 * Starts at -1 so the first manifest() call always encodes, since revision starts at 0 and
	 * only increments.
	 */
	private static int encodedRevision = -1;
	private static int encodedResourceCount;
	private static List<byte[]> encodedInputs = List.of();

	public static synchronized void capture(String directory, Map<ResourceLocation, JsonElement> files) {
		TreeMap<String, String> copy = new TreeMap<>();
		files.forEach((id, json) -> copy.put(directory + "/" + id, json.toString()));
		// Keys become directory/namespace:path, the same shape BundledAspectData builds. Clearing
		// snapshot and bumping revision force a fresh merge and a fresh encode.
		directories.put(directory, Map.copyOf(copy));
		snapshot = null;
		revision++;
	}

	/**
	 * A reload listener that reads every JSON file of the named data directories, keyed
	 * namespace:path without the directory and extension, and captures each directory.
	 */
	public static ResourceManagerReloadListener listener(String... names) {
		return resources -> {
			for (String name : names) {
				Map<ResourceLocation, JsonElement> files = new TreeMap<>();
				resources.m_214159_(name, id -> id.m_135815_().endsWith(".json")).forEach((id, resource) -> {
					String path = id.m_135815_().substring(name.length() + 1, id.m_135815_().length() - ".json".length());
					try (Reader reader = resource.m_215508_()) {
						files.put(ResourceLocation.fromNamespaceAndPath(id.m_135827_(), path), JsonParser.parseReader(reader));
					} catch (IOException | RuntimeException failure) {
						ThaumaContinuum.LOGGER.error("Unreadable aspect resource {}", id, failure);
					}
				});
				capture(name, files);
			}
		};
	}

	public static synchronized AspectDataSet snapshot() {
		if (snapshot == null) {
			// Throws until every directory in AspectDataSet.DIRECTORIES has been captured at least
			// once.
			if (!directories.keySet().containsAll(AspectDataSet.DIRECTORIES)) {
				throw new IllegalStateException("Aspect resources not ready");
			}
			TreeMap<String, String> all = new TreeMap<>();
			directories.values().forEach(all::putAll);
			snapshot = new AspectDataSet(all);
		}
		return snapshot;
	}

	@SubscribeEvent
	public static void sync(OnDatapackSyncEvent event) {
		// With a single player on the event, only that player gets a manifest; with none, every
		// player in the list gets one.
		if (event.getPlayer() != null) manifest(event.getPlayer());
		else event.getPlayerList().m_11314_().forEach(ServerAspectData::manifest);
	}
	private static synchronized void manifest(ServerPlayer player) {
		if (encodedRevision != revision) {
			Map<String, String> data = inputs();
			encodedInputs = AspectDataTransfer.encode(data);
			// Subtracts the inference_settings entry, so the logged count covers resource files
			// only.
			encodedResourceCount = data.size() - 1;
			encodedRevision = revision;
		}
		ThaumaContinuum.LOGGER.info(
				"Aspect inputs sent to {}: {} custom resources and authoritative inference inputs, {} compressed bytes; no generated tables",
				player.m_36316_().getName(), encodedResourceCount, encodedInputs.stream().mapToInt(a -> a.length).sum());
		// Each frame carries the revision, its index and the total frame count, so the chunks can
		// be put back together.
		for (int i = 0; i < encodedInputs.size(); i++) {
			TCNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
					new AspectDataFrame(revision, true, i, encodedInputs.size(), encodedInputs.get(i)));
		}
	}

	public static Map<String, String> inputs() {
		// The delta against the bundled files comes from AspectInputDelta. inference_settings is
		// then added to it on every call, so the result always has at least that entry.
		Map<String, String> delta = AspectInputDelta.between(BundledAspectData.all(), snapshot().files());
		delta.put("inference_settings",
				AdvancedAspectInference.inputs().encode().toString());
		return delta;
	}

	public static void refresh(MinecraftServer server) {
		server.m_129861_(server.m_129891_().m_10523_());
	}

	/**
	 * Answers a client's request with the current manifest. Before every directory has loaded
	 * there is nothing to send; the sync that follows the load sends it then.
	 */
	public static synchronized void reply(ServerPlayer player, AspectDataRequest request) {
		if (directories.keySet().containsAll(AspectDataSet.DIRECTORIES)) manifest(player);
	}

	// Drop captured resources when the server stops
	@SubscribeEvent
	public static synchronized void stopped(ServerStoppedEvent event) {
		// Returns to the not-ready state: snapshot() throws until all directories are captured
		// again, and encodedRevision of -1 forces a re-encode.
		directories.clear();
		snapshot = null;
		revision++;
		encodedRevision = -1;
		encodedInputs = List.of();
	}
}
