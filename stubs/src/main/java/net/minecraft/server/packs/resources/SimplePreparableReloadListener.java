// Stand-in for Minecraft's SimplePreparableReloadListener: prepares a value off-thread and applies it on the game thread.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
	@Override
	public final CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager resources, ProfilerFiller preparationProfiler, ProfilerFiller reloadProfiler, Executor backgroundExecutor, Executor gameExecutor) {
		return CompletableFuture.supplyAsync(() -> m_5944_(resources, preparationProfiler), backgroundExecutor)
				.thenCompose(barrier::m_6769_)
				.thenAcceptAsync(value -> m_5787_(value, resources, reloadProfiler), gameExecutor);
	}

	protected abstract T m_5944_(ResourceManager resources, ProfilerFiller profiler);

	protected abstract void m_5787_(T value, ResourceManager resources, ProfilerFiller profiler);
}
