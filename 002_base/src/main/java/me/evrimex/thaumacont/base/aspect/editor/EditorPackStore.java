/*
 * Writes editor saves into the world's data pack folder. All saves go to one pack,
 * thaumacontinuum_aspect_editor (pack id file/thaumacontinuum_aspect_editor), each as the next
 * numbered file: definitions to data/thaumacontinuum/aspect_editor, uploaded entries (which may
 * carry NBT selectors) to data/thaumacontinuum/aspect_overrides.
 */
package me.evrimex.thaumacont.base.aspect.editor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public final class EditorPackStore {
    static final String PACK = "thaumacontinuum_aspect_editor";

    /** One save: the pack, its folder, the save's order and its display name. */
    public record Saved(Path directory, String packId, long order, String displayName) {}

    private EditorPackStore() {}

    /** The display name of the next save: the author and the next order. */
    public static String nextName(Path root, String author) throws IOException {
        return author + " #" + (highestOrder(root.resolve(PACK)) + 1);
    }

    public static Saved write(Path root, String name, String author, EditorDefinitions definitions, long previousOrder) throws IOException {
        long order = Math.max(previousOrder, highestOrder(root.resolve(PACK))) + 1;
        JsonObject file = new EditorDefinitions(definitions.definitions(), order).encode();
        file.addProperty("name", name);
        file.addProperty("author", author);
        return save(root, "aspect_editor", order, name, file);
    }

    public static Saved write(Path root, String name, String author, JsonArray entries) throws IOException {
        long order = highestOrder(root.resolve(PACK)) + 1;
        JsonObject file = new JsonObject();
        file.addProperty("format", 1);
        file.addProperty("order", order);
        file.addProperty("name", name);
        file.addProperty("author", author);
        file.add("entries", entries);
        return save(root, "aspect_overrides", order, name, file);
    }

    private static Saved save(Path root, String directory, long order, String name, JsonObject file) throws IOException {
        EditorWorldPack.begin(root);
        Path pack = root.resolve(PACK);
        Path data = pack.resolve("data/thaumacontinuum").resolve(directory);
        Files.createDirectories(data);
        Path meta = pack.resolve("pack.mcmeta");
        if (!Files.exists(meta))
            Files.writeString(meta, "{\"pack\":{\"pack_format\":15,\"description\":\"Aspect editor changes\"}}", StandardCharsets.UTF_8);
        Files.writeString(data.resolve(String.format("save_%06d.json", order)), file.toString(), StandardCharsets.UTF_8);
        return new Saved(pack, "file/" + PACK, order, name);
    }

    /** The highest save order in a pack folder, 0 for none. */
    static long highestOrder(Path pack) throws IOException {
        Path data = pack.resolve("data/thaumacontinuum");
        if (!Files.isDirectory(data)) return 0;
        try (Stream<Path> files = Files.walk(data)) {
            return files.map(path -> path.getFileName().toString()).filter(n -> n.matches("save_\\d+\\.json"))
                    .mapToLong(n -> Long.parseLong(n.substring(5, n.length() - 5))).max().orElse(0);
        }
    }
}
