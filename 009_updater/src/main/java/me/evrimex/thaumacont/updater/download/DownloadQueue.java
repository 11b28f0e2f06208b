/*
 * Runs the downloads of a startup download window and keeps the state that the window shows.
 * Each Task becomes a row. Workers start on first use: a row first gets the task's check (a file
 * already in place), then tries its links in order until one download works, and the returned
 * Prepared is applied at once, so a DONE row is in place. Rows remembered as skipped in
 * DownloadSkips start SKIPPED. Actions (pause, resume, retry, skip, skipRemember, cancel, drop)
 * come from the window or console; an empty id means every row. snapshot gives the JSON that
 * DownloadScreen draws. The queue is ready when every row is DONE or SKIPPED; a row that failed
 * and was then skipped is an issue that the window asks the user to confirm.
 */
package me.evrimex.thaumacont.updater.download;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import me.evrimex.thaumacont.updater.FilesSupport;

public final class DownloadQueue implements AutoCloseable {
    public enum Kind { INSTALL, THIRD_PARTY_INSTALL, UPDATE, OPTIONAL, RESOURCE }

    /** One row as shown: links are tried in order, manualLinks are pages for the user. */
    public record Item(String id, String name, String detail, String directory, Kind kind, List<URI> links,
                       List<ManualLink> manualLinks, String changelog) {
        public Item(String id, String name, String detail, String directory, Kind kind, List<URI> links) {
            this(id, name, detail, directory, kind, links, List.of(), null);
        }
    }

    @FunctionalInterface
    public interface Progress { void bytes(long received, long total); }

    /** A file the user dropped in, with its measured hash and size. */
    public record DroppedFile(Path path, String sha256, long size) {}

    public record Failure(Item item, String message) {}

    /** A verified file waiting to be put in place; apply returns a warning or "". */
    @FunctionalInterface
    public interface Prepared extends AutoCloseable {
        String apply() throws IOException;
        @Override default void close() throws IOException {}
    }

    public interface Task {
        Item item();
        /** Downloads from source (null when the item has no links). */
        Prepared download(URI source, Progress progress) throws IOException;
        default String skipKey() { return item().kind() + " " + item().id(); }
        /** A matching file that is already present, or null. */
        default Prepared local() throws IOException { return null; }
        /** Runs before any download; non-null means nothing needs downloading. */
        default Prepared check() throws IOException { return local(); }
        /** A Prepared when the dropped file is one of this task's files, else null. */
        default Prepared dropped(DroppedFile file) throws IOException { return null; }
        /** Tasks that a finished task found and that need a window of their own. */
        default List<Task> followUp() { return List.of(); }
    }

    private enum State { QUEUED, ACTIVE, PREPARING, PAUSED, CANCELLED, FAILED, SKIPPED, DONE }

    private static final class Row {
        final Task task;
        final Item item;
        final boolean remembered;
        State state = State.QUEUED;
        int source, attempt;
        long received, total;
        String message = "";
        boolean issue;

        Row(Task task, boolean remembered) {
            this.task = task; this.item = task.item(); this.remembered = remembered;
            if (remembered) state = State.SKIPPED;
        }
    }

    /** Thrown from a progress callback to stop a download that was paused, skipped or closed. */
    private static final class Stopped extends RuntimeException {
        Stopped() { super("Download stopped", null, false, false); }
    }

    private final List<Row> rows = new ArrayList<>();
    private final DownloadSkips skips;
    private ExecutorService workers;
    private String dropMessage = "";
    private boolean closed;

    public DownloadQueue(List<? extends Task> tasks, DownloadSkips skips) {
        this.skips = skips;
        Map<String, Boolean> remembered;
        try {
            remembered = skips == null ? Map.of() : skips.entries();
        } catch (IOException unreadable) {
            remembered = Map.of();
        }
        for (Task task : tasks) rows.add(new Row(task, Boolean.TRUE.equals(remembered.get(task.skipKey()))));
    }

    private synchronized void start() {
        if (workers != null || closed) return;
        workers = Executors.newFixedThreadPool(3, runnable -> {
            Thread thread = new Thread(runnable, "Thauma Continuum download");
            thread.setDaemon(true);
            return thread;
        });
        for (Row row : rows) if (row.state == State.QUEUED) submit(row);
    }

    private void submit(Row row) {
        int attempt = ++row.attempt;
        row.state = State.QUEUED;
        row.message = "";
        if (workers != null && !closed) workers.execute(() -> run(row, attempt));
    }

    private void run(Row row, int attempt) {
        synchronized (this) {
            if (row.attempt != attempt || row.state != State.QUEUED || closed) return;
            row.state = State.ACTIVE;
        }
        Prepared prepared = null;
        String failure = "No download source";
        try {
            prepared = row.task.check();
            List<URI> links = row.item.links();
            for (int i = row.source; prepared == null && i < Math.max(1, links.size()); i++) {
                synchronized (this) {
                    if (row.attempt != attempt) return;
                    row.source = i; row.received = 0; row.total = 0;
                }
                try {
                    prepared = row.task.download(links.isEmpty() ? null : links.get(i), (received, total) -> {
                        synchronized (this) {
                            if (row.attempt != attempt || closed) throw new Stopped();
                            row.received = received; row.total = total;
                        }
                    });
                } catch (IOException e) {
                    failure = message(e);
                }
            }
        } catch (Stopped stopped) {
            return;
        } catch (IOException | RuntimeException e) {
            failure = message(e);
        }
        if (prepared == null) {
            finish(row, attempt, State.FAILED, failure);
            return;
        }
        try (Prepared ready = prepared) {
            synchronized (this) {
                if (row.attempt != attempt || closed) return;
                row.state = State.PREPARING;
            }
            String warning = ready.apply();
            finish(row, attempt, State.DONE, warning == null ? "" : warning.strip());
        } catch (IOException | RuntimeException e) {
            finish(row, attempt, State.FAILED, message(e));
        }
    }

    private synchronized void finish(Row row, int attempt, State state, String message) {
        if (row.attempt != attempt) return;
        row.state = state;
        row.message = message;
        row.issue = state == State.FAILED;
        notifyAll();
    }

    private static String message(Exception e) {
        return Objects.toString(e.getMessage(), e.toString());
    }

    public void action(String action, String id) {
        if (action.equals("drop")) {
            drop(id);
            return;
        }
        synchronized (this) {
            start();
            for (Row row : rows) if (id.isEmpty() || row.item.id().equals(id)) act(row, action);
            notifyAll();
        }
    }

    private void act(Row row, String action) {
        State state = row.state;
        boolean live = state == State.ACTIVE || state == State.QUEUED;
        switch (action) {
            case "pause" -> { if (live) { row.attempt++; row.state = State.PAUSED; } }
            case "resume" -> { if (state == State.PAUSED) submit(row); }
            case "retry" -> {
                if (state == State.FAILED || state == State.CANCELLED || state == State.SKIPPED) {
                    row.source = 0;
                    submit(row);
                }
            }
            case "cancel" -> { if (live || state == State.PAUSED) { row.attempt++; row.state = State.CANCELLED; } }
            case "skip", "skipRemember" -> {
                // Legacy resources must be cancelled before they can be skipped, as the window shows.
                boolean skippable = row.item.kind() != Kind.RESOURCE || state == State.CANCELLED || state == State.FAILED;
                if (!skippable || state == State.DONE || state == State.PREPARING || state == State.SKIPPED) return;
                row.attempt++;
                row.state = State.SKIPPED;
                if (action.equals("skipRemember") && skips != null) {
                    try {
                        skips.record(row.task.skipKey(), true);
                    } catch (IOException e) {
                        row.message = message(e);
                    }
                }
            }
            default -> { }
        }
    }

    /** Offers a dropped file to every unfinished row; the first row that accepts it is done. */
    private void drop(String name) {
        synchronized (this) { start(); }
        Path path = Path.of(name);
        String message = path.getFileName() + ": 不匹配任何下载 / matches no download";
        try {
            FilesSupport.regularFile(path);
            DroppedFile file = new DroppedFile(path, FilesSupport.sha256(path), Files.size(path));
            List<Row> open;
            synchronized (this) {
                open = rows.stream().filter(row -> row.state != State.DONE && row.state != State.PREPARING).toList();
            }
            for (Row row : open) {
                Prepared prepared = row.task.dropped(file);
                if (prepared == null) continue;
                int attempt = -1;
                synchronized (this) {
                    if (row.state != State.DONE && row.state != State.PREPARING) {
                        attempt = ++row.attempt;
                        row.state = State.PREPARING;
                    }
                }
                try (Prepared ready = prepared) {
                    if (attempt < 0) continue;
                    String warning = ready.apply();
                    finish(row, attempt, State.DONE, warning == null ? "" : warning.strip());
                } catch (IOException | RuntimeException e) {
                    finish(row, attempt, State.FAILED, message(e));
                    throw e;
                }
                message = "已接受 / Accepted " + path.getFileName() + " → " + row.item.name();
                break;
            }
        } catch (IOException | RuntimeException e) {
            message = path.getFileName() + ": " + message(e);
        }
        synchronized (this) {
            dropMessage = message;
            notifyAll();
        }
    }

    public synchronized String snapshot() {
        start();
        Gson gson = new Gson();
        JsonArray list = new JsonArray();
        for (Row row : rows) {
            JsonObject value = new JsonObject();
            value.addProperty("state", row.state.name());
            value.add("item", gson.toJsonTree(row.item));
            value.addProperty("source", row.source);
            value.addProperty("received", row.received);
            value.addProperty("total", row.total);
            value.addProperty("message", row.message);
            value.addProperty("issue", row.issue);
            list.add(value);
        }
        JsonObject root = new JsonObject();
        root.add("rows", list);
        root.addProperty("ready", ready());
        root.addProperty("auto", ready() && !needsConfirmation());
        root.addProperty("confirm", needsConfirmation());
        root.addProperty("dropMessage", dropMessage);
        return root.toString();
    }

    public synchronized boolean ready() {
        return rows.stream().allMatch(row -> row.state == State.DONE || row.state == State.SKIPPED);
    }

    public synchronized boolean needsConfirmation() {
        return rows.stream().anyMatch(row -> row.issue);
    }

    /** True when the user already chose to skip every task for good, so no window is needed. */
    public synchronized boolean allRemembered() {
        return rows.stream().allMatch(row -> row.remembered);
    }

    public synchronized boolean skipped(String id) {
        return rows.stream().anyMatch(row -> row.item.id().equals(id) && row.state == State.SKIPPED);
    }

    /** Marks finished rows failed with an error found after them, such as a refused commit. */
    public synchronized void reject(String message) {
        for (Row row : rows) if (row.state == State.DONE) {
            row.state = State.FAILED;
            row.message = Objects.toString(message, "Rejected");
            row.issue = true;
        }
        notifyAll();
    }

    /** Waits until no row is queued or running and returns the failed and cancelled rows. */
    public synchronized List<Failure> awaitFailures() throws IOException {
        start();
        try {
            while (rows.stream().anyMatch(row -> row.state == State.QUEUED || row.state == State.ACTIVE
                    || row.state == State.PREPARING) && !closed)
                wait();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("Interrupted while downloading");
        }
        return rows.stream().filter(row -> row.state == State.FAILED || row.state == State.CANCELLED)
                .map(row -> new Failure(row.item, row.message)).toList();
    }

    public synchronized String manualFileMessage() {
        return dropMessage;
    }

    /** Downloads everything without asking; whatever fails is skipped for this launch. */
    public void runWithoutWindow() throws IOException {
        for (Failure failure : awaitFailures()) action("skip", failure.item().id());
    }

    /** Stops running downloads; the row states stay readable. */
    @Override
    public synchronized void close() {
        closed = true;
        for (Row row : rows) row.attempt++;
        if (workers != null) workers.shutdown();
        notifyAll();
    }

    /** Waits for the workers to stop after close, so their temporary files are gone. */
    public void awaitWorkers() {
        ExecutorService pool;
        synchronized (this) { pool = workers; }
        if (pool == null) return;
        pool.shutdown();
        try {
            while (!pool.awaitTermination(1, TimeUnit.SECONDS)) { }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
