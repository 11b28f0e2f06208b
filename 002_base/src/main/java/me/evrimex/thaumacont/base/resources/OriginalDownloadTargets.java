/*
 * Builds the list of original-archive targets: the fixed Thaumcraft base target first, then
 * targets from each loaded mod's original_resources.json declaration. Each declaration is parsed
 * as a JSON object, decoded into requirements, and each requirement becomes a Target whose owner
 * id is derived from the mod id. The lists are returned immutable, in mod-list order, for grouping
 * downstream.
 */
package me.evrimex.thaumacont.base.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.evrimex.thaumacont.base.migration.LegacyDeclarations;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

/** Constructs immutable original-archive targets from trusted manifests. */
public class OriginalDownloadTargets {
    /**
     * The eight-argument constructor supplies version 1.7.10, the page as the only download, and
     * the mapping values as required resources; baseLanguages is true and mappedOnly is false.
     */
    static OriginalResourceDownloads.Target base(final Map<String, String> mapping) {
        return new OriginalResourceDownloads.Target("thaumacontinuum",
            "Thaumcraft 4.2.3.5", "Thaumcraft",
            "3dba9786966974701578a658d1bb369bf35bdf5f363079f5ac9c4910a39113be",
            "https://www.curseforge.com/minecraft/mc-mods/thaumcraft/files/2227552",
            mapping, true, false);
    }

    /** Returns the single base target and every trusted declaration from loaded mods. */
    public static List<OriginalResourceDownloads.Target> installed() throws IOException {
        final ArrayList<OriginalResourceDownloads.Target> result = new ArrayList<>();
        result.add(
            base(OriginalResources.mappings()));
        // A mod without a regular declaration file contributes no targets.
        for (final IModInfo mod : ModList.get().getMods()) {
            final Path declaration =
                LegacyDeclarations.find(mod, "original_resources.json");
            if (Files.isRegularFile(declaration)) {
                result.addAll(addons(mod.getModId(), declaration));
            }
        }
        return List.copyOf(result);
    }

    static List<OriginalResourceDownloads.Target> addons(final String owner, final Path declaration)
        throws IOException {
        final List<AddonResourceRequirements.Requirement> requirements =
            AddonResourceRequirements.decode(owner, read(declaration));
        final ArrayList<OriginalResourceDownloads.Target> result = new ArrayList<>();
        for (int index = 0; index < requirements.size(); index++) {
            final AddonResourceRequirements.Requirement source = requirements.get(index);
            // Only the first requirement of a mod other than thaumacontinuum uses the bare mod id.
            // Example: owner foo, version 1.7.10, index 1 and a digest starting 0123456789abcd
            // give foo_1_7_10_1_0123456789ab. substring needs a digest of at least 12 characters,
            // and Target later rejects owners outside lowercase letters, digits, underscore and
            // hyphen.
            final String id = index == 0 && !owner.equals("thaumacontinuum")
                ? owner : owner + "_" + source.minecraftVersion().replace('.', '_')
                + "_" + index + "_" + source.sha256().substring(0, 12);
            result.add(target(id, source));
        }
        return List.copyOf(result);
    }

    static OriginalResourceDownloads.Target target(final String owner,
        final AddonResourceRequirements.Requirement source) {
        // Addon targets always have baseLanguages and mappedOnly set to false.
        return new OriginalResourceDownloads.Target(owner, source.name(),
            source.legacyModId(), source.sha256(),
            source.download(), source.mapping(),
            false, false, source.minecraftVersion(), source.downloads(),
            source.requiredResources(), source.annotationIdentity(), source.sources());
    }

    static OriginalResourceDownloads.Target addon(final String owner,
        final Path declaration,
        final Path legacyBase) throws IOException {
        // Returns null when the declaration is absent; otherwise only the first target is
        // returned.
        return Files.isRegularFile(declaration) ? addons(owner, declaration).get(0) : null;
    }

    private static JsonObject read(final Path file) throws IOException {
        try (BufferedReader reader = Files.newBufferedReader(file)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (final RuntimeException error) {
            throw new IOException("Invalid original resource declaration " + file, error);
        }
    }

    private static Map<String, String> mapping(final JsonObject json, final String owner)
        throws IOException {
        final TreeMap<String, String> result = new TreeMap<>();
        for (final Map.Entry<String, JsonElement> entry : json.getAsJsonObject("mapping")
            .entrySet()) {
            final String source = entry.getValue().getAsString();
            // Each key must be a safe path under assets/<owner>/ and each value a safe path; a
            // single bad entry rejects the whole mapping.
            if (!OriginalResources.safePath(entry.getKey())
                || !OriginalResources.safePath(source)
                || !entry.getKey().startsWith("assets/" + owner + "/")) {
                throw new IOException("Invalid resource ownership");
            }
            result.put(entry.getKey(), source);
        }
        return result;
    }
}
