// Stand-in for Minecraft's Util: the clock, the background executor and memoizing; called members only.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.function.Function;

public class Util {
    /**
     * This is one fixed pool of daemon threads that all share the name Worker-Main, whereas
     * Minecraft builds a ForkJoinPool whose workers get numbered names.
     */
    private static final ExecutorService BACKGROUND = Executors.newFixedThreadPool(
            Math.max(1, Runtime.getRuntime().availableProcessors() - 1), runnable -> {
                Thread thread = new Thread(runnable, "Worker-Main");
                thread.setDaemon(true);
                return thread;
            });

    /** getMillis: a monotonic clock in milliseconds. */
    public static long m_137550_() { return System.nanoTime() / 1_000_000L; }

    /** backgroundExecutor */
    public static ExecutorService m_183991_() { return BACKGROUND; }

    /** memoize(function) */
    public static <T, R> Function<T, R> m_143827_(Function<T, R> function) {
        Map<T, R> cache = new ConcurrentHashMap<>();
        return key -> cache.computeIfAbsent(key, function);
    }

    /** memoize(bifunction) */
    public static <T, U, R> BiFunction<T, U, R> m_143821_(BiFunction<T, U, R> function) {
        Map<java.util.List<Object>, R> cache = new ConcurrentHashMap<>();
        return (a, b) -> cache.computeIfAbsent(java.util.Arrays.asList(a, b), key -> function.apply(a, b));
    }
}
