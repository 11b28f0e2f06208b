// Stand-in for Forge's GatherDataEvent: hands the data generator, the file helper and the client/server flags to the mods.
package net.minecraftforge.data.event;

import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's GatherDataEvent, which implements IModBusEvent and is posted on the mod bus, this
 * stub extends Event only.
 */
public class GatherDataEvent extends Event {
	private final DataGenerator generator;
	private final ExistingFileHelper existingFileHelper;
	private final CompletableFuture<HolderLookup.Provider> lookupProvider;
	private final boolean client;
	private final boolean server;

	public GatherDataEvent(DataGenerator generator, ExistingFileHelper existingFileHelper, CompletableFuture<HolderLookup.Provider> lookupProvider, boolean client, boolean server) {
		this.generator = generator;
		this.existingFileHelper = existingFileHelper;
		this.lookupProvider = lookupProvider;
		this.client = client;
		this.server = server;
	}

	public DataGenerator getGenerator() {
		return generator;
	}

	public ExistingFileHelper getExistingFileHelper() {
		return existingFileHelper;
	}

	public CompletableFuture<HolderLookup.Provider> getLookupProvider() {
		return lookupProvider;
	}

	public boolean includeClient() {
		return client;
	}

	public boolean includeServer() {
		return server;
	}
}
