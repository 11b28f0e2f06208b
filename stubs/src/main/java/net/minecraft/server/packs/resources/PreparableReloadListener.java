// Stand-in for Minecraft's PreparableReloadListener: a listener that prepares off-thread, then applies once packs reload.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {
	CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager resources, ProfilerFiller preparationProfiler, ProfilerFiller reloadProfiler, Executor backgroundExecutor, Executor gameExecutor);

	default String m_7812_() {
		return getClass().getSimpleName();
	}

	interface PreparationBarrier {
		<T> CompletableFuture<T> m_6769_(T value);
	}
}
