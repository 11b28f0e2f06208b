// Stand-in for FML's ParallelDispatchEvent: a mod-bus lifecycle event whose enqueued work the loader runs after it.
package net.minecraftforge.fml.event.lifecycle;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;
import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new CopyOnWriteArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        this.work.add(() -> { work.run(); f.complete(null); });
        return f;
    }

    public <T> CompletableFuture<T> enqueueWork(Supplier<T> work) {
        CompletableFuture<T> f = new CompletableFuture<>();
        this.work.add(() -> f.complete(work.get()));
        return f;
    }

    /** Run by the loader on the main thread after the event has been posted. */
    public void runEnqueuedWork() { for (Runnable r : work) r.run(); work.clear(); }
}
