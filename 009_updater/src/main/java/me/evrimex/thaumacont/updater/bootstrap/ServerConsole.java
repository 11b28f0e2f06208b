/*
 * Answers update approvals and download failures on a dedicated server console by reading standard
 * input one line at a time with a timeout. Both approve and resolve go through ask, which either
 * returns a recognized command or switches the instance to unattended mode for good, so every
 * later prompt gets null. show resolves the queue's failures one at a time and commits once none
 * remain. Unrecognized or partial input is pushed back with mark/reset so the game's own console
 * reader still receives it.
 */
package me.evrimex.thaumacont.updater.bootstrap;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Predicate;

import me.evrimex.thaumacont.updater.ReleaseApi;
import me.evrimex.thaumacont.updater.UpdateEngine;
import me.evrimex.thaumacont.updater.download.DownloadQueue;

public final class ServerConsole implements UpdateEngine.Window {
    private static final int MAX_LINE_BYTES = 8192;
    private static final Duration TIMEOUT = Duration.ofSeconds(30);
    private final InputStream input;
    private final Charset charset;
    private final Consumer<String> log;
    private final Duration timeout;
    /**
     * Set once a prompt times out, hits end of input, fails to read or gets an unrecognized line;
     * nothing here clears it again.
     */
    private boolean unattended;
    /**
     * Stays null until the operator answers all or none; after that it answers every later approve
     * call without asking.
     */
    private Boolean remainingApproval;

    /**
     * When System.in cannot mark, it is wrapped in a BufferedInputStream and the wrapper becomes
     * System.in, so bytes pushed back by reset are also seen by later readers of System.in; a
     * terminal's charset is preferred over the default one.
     */
    static ServerConsole system(Consumer<String> log) {
        InputStream input = System.in;
        if (!input.markSupported()) {
            input = new BufferedInputStream(input);
            System.setIn(input);
        }
        var terminal = System.console();
        return new ServerConsole(input, terminal == null ? Charset.defaultCharset() : terminal.charset(),
                log, TIMEOUT);
    }

    ServerConsole(InputStream input, Charset charset, Consumer<String> log, Duration timeout) {
        this.input = input;
        this.charset = charset;
        this.log = log;
        this.timeout = timeout;
    }

    @Override
    public boolean approve(String modid, String installed, ReleaseApi.Release release) throws IOException {
        if (remainingApproval != null) {
            return remainingApproval;
        }
        String answer = ask("更新 / Update " + modid + " " + installed + " -> " + release.version()
                        + "?  yes / no  (all / none = 本轮其余询问 / remaining updates)",
                value -> List.of("yes", "y", "no", "n", "all", "none", "").contains(lower(value)));
        // No answer, from unattended mode or a timeout, declines the update; an empty line is
        // recognized too but falls to default and also declines.
        if (answer == null) {
            return false;
        }
        return switch (lower(answer)) {
            case "all" -> remainingApproval = true;
            case "none" -> remainingApproval = false;
            case "yes", "y" -> true;
            default -> false;
        };
    }

    @Override
    public void show(DownloadQueue queue, UpdateEngine.Commit commit) throws IOException {
        for (;;) {
            List<DownloadQueue.Failure> failures = queue.awaitFailures();
            // With no failures the commit runs; if it throws, the error is put back into the
            // queue, and if that produced failures the loop resolves them and commits again,
            // otherwise the original error propagates.
            if (failures.isEmpty()) {
                try {
                    commit.run();
                    return;
                } catch (IOException error) {
                    queue.reject(error.getMessage());
                    if (queue.awaitFailures().isEmpty()) {
                        throw error;
                    }
                    continue;
                }
            }
            // Only the first failure is handled per pass, and the failure list is fetched again
            // before the next one.
            resolve(queue, failures.get(0));
        }
    }

    private void resolve(DownloadQueue queue, DownloadQueue.Failure failure) throws IOException {
        DownloadQueue.Item item = failure.item();
        log.accept("下载失败 / Download failed: " + item.id() + " ("
                + item.detail() + "): " + failure.message());
        item.manualLinks().forEach(link -> log.accept(link.type() + ": " + link.url()));
        String answer = ask("处理 / Resolve " + item.id()
                        + ": retry / file <JAR path> / skip / abort",
                value -> List.of("retry", "skip", "abort").contains(lower(value))
                        || lower(value).startsWith("file "));
        // Without an answer, a missing item of any kind other than UPDATE stops startup, while an
        // UPDATE item is skipped for this launch.
        if (answer == null && item.kind() != DownloadQueue.Kind.UPDATE) {
            throw new IOException("Required install still missing: " + item.id()
                    + ". Install the matching JAR in " + item.directory()
                    + " or retry at the next launch.");
        }
        if (answer == null || lower(answer).equals("skip")) {
            log.accept("本次跳过 / Skipped for this launch: " + item.id());
            queue.action("skip", item.id());
            return;
        }
        if (lower(answer).equals("retry")) {
            queue.action("retry", item.id());
            return;
        }
        if (lower(answer).equals("abort")) {
            throw new IOException("Server operator cancelled startup downloads");
        }
        // Any remaining recognized answer starts with "file "; the rest is the JAR path, with one
        // pair of surrounding double quotes removed, so file "C:\mods\a.jar" gives C:\mods\a.jar.
        String path = answer.substring("file ".length()).strip();
        if (path.length() >= 2 && path.startsWith("\"") && path.endsWith("\"")) {
            path = path.substring(1, path.length() - 1);
        }
        queue.action("drop", path);
        // Waits for the queue to settle after the drop so that the manual-file message read next
        // reflects this file.
        queue.awaitFailures();
        if (!queue.manualFileMessage().isEmpty()) {
            log.accept(queue.manualFileMessage());
        }
    }

    private static String lower(String value) {
        return value.toLowerCase(Locale.ROOT);
    }

    private String ask(String prompt, Predicate<String> recognized) throws IOException {
        if (unattended) {
            return null;
        }
        log.accept(prompt + " [" + timeout.toSeconds() + "s]");
        // The mark lets every byte consumed below be pushed back; the limit allows one byte more
        // than the longest line the loop reads.
        input.mark(MAX_LINE_BYTES + 1);
        var line = new java.io.ByteArrayOutputStream();
        long start = System.nanoTime();
        try {
            // available() is polled with 50 ms sleeps so that no blocking read outlasts the
            // timeout; the loop stops at the deadline, at MAX_LINE_BYTES bytes, or at end of
            // input.
            while (System.nanoTime() - start < timeout.toNanos() && line.size() < MAX_LINE_BYTES) {
                if (input.available() == 0) {
                    Thread.sleep(50);
                    continue;
                }
                int next = input.read();
                if (next < 0) {
                    break;
                }
                line.write(next);
                if (next == '\n') {
                    String command = line.toString(charset).strip();
                    if (recognized.test(command)) {
                        return command;
                    }
                    // A complete but unrecognized line ends prompting the same way a timeout does.
                    break;
                }
            }
        } catch (InterruptedException error) {
            Thread.currentThread().interrupt();
            if (line.size() > 0) {
                input.reset();
            }
            throw new InterruptedIOException("Server update review interrupted");
        } catch (IOException error) {
            log.accept("Console input unavailable: " + error.getMessage());
        }
        if (line.size() > 0) {
            input.reset();
        }
        unattended = true;
        log.accept("按无人值守策略继续 / Continuing unattended; unrecognized or partial input is left for Minecraft.");
        return null;
    }
}
