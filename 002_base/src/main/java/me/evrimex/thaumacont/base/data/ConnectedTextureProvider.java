/*
 * Reads a Java source file from a local references directory and pulls the connectedTextureRefByID
 * integer array out of it with a regex. After the entries are checked, it queues them as the
 * indices array of connected_textures.json in the resource pack. An IOException from reading or
 * checking is returned as a failed future.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/** Extracts the neighbour-mask to connected-texture index table from the legacy UtilsFX source. */
public class ConnectedTextureProvider implements DataProvider {
    private final PackOutput output;

    public ConnectedTextureProvider(PackOutput output) { this.output = output; }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        try { return generate(cache); } catch (IOException error) { return CompletableFuture.failedFuture(error); }
    }

    private CompletableFuture<?> generate(CachedOutput cache) throws IOException {
        // With the default property value, the parent of this absolute path is the references
        // directory under the working directory.
        Path references = Path.of(System.getProperty("tc4revival.legacyResources", "references/resources"))
                .toAbsolutePath().getParent();
        String text = Files.readString(references.resolve("deobfuscated_src/thaumacontinuum/client/lib/UtilsFX.java"));
        // The capture takes everything between the opening brace and the first closing brace after
        // it.
        Matcher match = Pattern.compile("connectedTextureRefByID\\s*=\\s*new int\\[\\]\\s*\\{([^}]+)}").matcher(text);
        if (!match.find()) throw new IOException("Missing connected-texture asset indices");
        JsonArray indices = new JsonArray();
        for (String value : match.group(1).split(",")) {
            int index = Integer.parseInt(value.trim());
            // Every entry must lie in 0 to 46 and the array must hold exactly 256 entries; a
            // non-numeric entry throws NumberFormatException instead of an IOException.
            if (index < 0 || index >= 47) throw new IOException("Invalid connected texture index");
            indices.add(index);
        }
        if (indices.size() != 256) throw new IOException("Expected 256 neighbour masks");
        JsonObject root = new JsonObject();
        root.add("indices", indices);
        return DataProvider.m_253162_(cache, root, output.m_247566_(PackOutput.Target.RESOURCE_PACK)
                .resolve("thaumacontinuum/connected_textures.json"));
    }

    @Override public String m_6055_() { return "TC4 connected texture asset indices"; }
}
