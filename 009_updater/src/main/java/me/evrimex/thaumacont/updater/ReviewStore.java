/*
 * Review decisions kept per baseline in reviews.json: approved updates whose verified JAR waits
 * under approved/ for a later launch, each with the installed files it was approved against, and
 * versions the player chose to ignore. Without full scope only third-party approvals count.
 */
package me.evrimex.thaumacont.updater;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class ReviewStore {
    public record Approval(String modid, ReleaseApi.Release release, List<UpdateTransaction.Original> originals,
                           String file) {}

    private record Data(List<Approval> approvals, Map<String, List<String>> ignored) {}

    private static final Gson JSON = new Gson();
    private final Path directory;
    private final boolean fullScope;
    private Data data;

    public ReviewStore(Path game, String baseline, boolean fullScope) throws IOException {
        this.directory = UpdaterConfig.stateDirectory(game, baseline);
        this.fullScope = fullScope;
        Path file = directory.resolve("reviews.json");
        if (Files.exists(file, LinkOption.NOFOLLOW_LINKS)) {
            FilesSupport.regularFile(file);
            try {
                data = JSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), Data.class);
            } catch (RuntimeException e) {
                throw new IOException("Unreadable update reviews", e);
            }
        }
        if (data == null) data = new Data(List.of(), Map.of());
    }

    public List<Approval> approvals() {
        return data.approvals() == null ? List.of() : data.approvals().stream()
                .filter(approval -> fullScope || approval.release().thirdParty()).toList();
    }

    public boolean ignored(String modid, String version) {
        return data.ignored() != null && data.ignored().getOrDefault(modid, List.of()).contains(version);
    }

    /** The approved JAR waiting for its launch. */
    public Path staged(Approval approval) throws IOException {
        return directory.resolve("approved").resolve(FilesSupport.filename(approval.file()));
    }

    /** Drops the approvals of these mods together with their waiting JARs. */
    public void remove(Collection<String> modids) throws IOException {
        List<Approval> kept = new ArrayList<>();
        for (Approval approval : data.approvals() == null ? List.<Approval>of() : data.approvals()) {
            if (modids.contains(approval.modid())) Files.deleteIfExists(staged(approval));
            else kept.add(approval);
        }
        data = new Data(kept, data.ignored());
        FilesSupport.writeAtomic(directory.resolve("reviews.json"), JSON.toJson(data).getBytes(StandardCharsets.UTF_8));
    }
}
