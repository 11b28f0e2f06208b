/*
 * Mirrors the server's common settings on clients. On datapack sync the server writes every
 * setting into a tag keyed by dotted path and sends it to one player or to all of them. The client
 * handler replaces `remote` with it on the main thread. `override` answers lookups from that tag
 * on the client side only, and `clear` resets it on logout. The message type must be registered in
 * common setup before any sync sends.
 */
package me.evrimex.thaumacont.arteries;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.util.thread.EffectiveSide;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ConfigSync
{
	/**
	 * Both sides advertise and accept only version "1", so peers with a different channel version
	 * fail these checks.
	 */
	private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(ArcaneArteries.id("settings"), () -> "1", version -> "1".equals(version), version -> "1".equals(version));
	/**
	 * Volatile because it is replaced whole from the network handler and read from gameplay code.
	 * Readers copy the reference once, so they never see two different tags.
	 */
	private static volatile CompoundTag remote = new CompoundTag();

	public record Packet(CompoundTag values) {}

	public static void setup(FMLCommonSetupEvent event)
	{
		// Message id 0 travels server to client only; a null payload becomes an empty tag.
		event.enqueueWork(() -> CHANNEL.messageBuilder(Packet.class, 0, NetworkDirection.PLAY_TO_CLIENT).encoder((packet, buffer) -> buffer.m_130079_(packet.values())).decoder(buffer -> new Packet(buffer.m_130260_())).consumerMainThread((packet, context) -> remote = packet.values() == null ? new CompoundTag() : packet.values().m_6426_()).add());
	}

	static Object override(ForgeConfigSpec.ConfigValue<?> value)
	{
		if(!EffectiveSide.get().isClient()) {
			return null;
		}

		var path = String.join(".", value.getPath());
		var tag = remote;
		if(!tag.m_128441_(path)) {
			return null;
		}

		var fallback = value.getDefault();
		// The reader is chosen by the type of the default value. It must agree with the Boolean,
		// Integer and String branches in `sync`, or the wrong kind of value comes back.
		return fallback instanceof Boolean ? tag.m_128471_(path) : fallback instanceof Integer ? tag.m_128451_(path) : tag.m_128461_(path);
	}

	public static void clear()
	{
		remote = new CompoundTag();
	}

	@SubscribeEvent
	public void sync(OnDatapackSyncEvent event)
	{
		var tag = new CompoundTag();
		for(var value : ArteriesConfig.settings()) {
			var path = String.join(".", value.getPath());
			var entry = value.get();

			if(entry instanceof Boolean flag) {
				tag.m_128379_(path, flag);
			}
			else if(entry instanceof Integer number) {
				tag.m_128405_(path, number);
			}
			else {
				tag.m_128359_(path, (String) entry);
			}
		}

		// A player is present when a single player joins. Otherwise it is a reload for everyone,
		// and each player in the list gets the same tag.
		if(event.getPlayer() != null) {
			CHANNEL.send(PacketDistributor.PLAYER.with(event::getPlayer), new Packet(tag));
		}
		else {
			for(var player : event.getPlayerList().m_11314_()) {
				CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Packet(tag));
			}
		}
	}
}
