/*
 * Finds and checks a logo image inside a legacy mod archive, and decides which mods should take
 * their logo from that source. find reads mcmod.info up to 1 MiB, picks the first row whose modid
 * matches, sanitizes its logoFile path, and reads at most 16 MiB of that entry. The result is
 * accepted only if validPng sees the expected header and sensible dimensions. Every problem,
 * including malformed JSON, yields an empty Optional instead of an exception.
 */
package me.evrimex.thaumacont.base.resources;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IConfigurable;
import net.minecraftforge.forgespi.language.IModInfo;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

/** Reads a bounded PNG logo declared in a legacy mcmod.info. */
final class LegacyModLogo {
    static final String CACHE_FILE = ".original-logo.png";
    /**
     * Cap of 16,777,216 bytes, applied both to the entry's declared size and to the bytes actually
     * read.
     */
    private static final int MAX_BYTES = 16 * 1024 * 1024;

    static Set<String> primarySourceOwners() {
        var owners = new HashSet<String>();
        for (IModInfo mod : ModList.get().getMods()) {
            if (usesPrimarySource(mod.getModId(), mod.getConfig())) {
                owners.add(mod.getModId());
            }
        }
        return owners;
    }

    /**
     * thaumacontinuum and thaumacont_omniverse never use it. thaumacont_futures uses it only when
     * its own logoFile is absent or blank (a value of only spaces counts as absent). Every other
     * mod uses it.
     */
    static boolean usesPrimarySource(String owner, IConfigurable declaration) {
        return switch (owner) {
            case "thaumacontinuum", "thaumacont_omniverse" -> false;
            case "thaumacont_futures" -> declaration.<String>getConfigElement(
                    "logoFile").filter(path -> !path.isBlank()).isEmpty();
            default -> true;
        };
    }

    /**
     * entry is the sanitized path inside the archive and bytes the checked image.
     */
    record Logo(String entry, byte[] bytes) {
    }

    /** Reads the logo declared for modId in the archive's mcmod.info. */
    static Optional<Logo> find(ZipFile zip, String modId) {
        try {
            ZipArchiveEntry metadata = zip.getEntry("mcmod.info");
            // The declared size may be unknown, so the read below is also capped at 1 MiB plus one
            // byte; receiving that extra byte means the file is too large.
            if (metadata == null || metadata.getSize() > 1024 * 1024) {
                return Optional.empty();
            }

            byte[] bytes;
            try (InputStream input = zip.getInputStream(metadata)) {
                bytes = input.readNBytes(1024 * 1024 + 1);
            }
            if (bytes.length > 1024 * 1024) {
                return Optional.empty();
            }

            JsonElement root = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            // Accepts either a bare array of rows or an object with a modList array. Any other
            // shape throws and is caught below.
            JsonArray rows = root.isJsonArray()
                    ? root.getAsJsonArray() : root.getAsJsonObject().getAsJsonArray("modList");
            if (rows == null) {
                return Optional.empty();
            }

            for (JsonElement value : rows) {
                JsonObject row = value.getAsJsonObject();
                // Only the first row with a matching modid counts, since every path after a match
                // returns.
                if (!row.has("modid") || !modId.equals(row.get("modid").getAsString())) {
                    continue;
                }

                JsonElement logo = row.get("logoFile");
                if (logo == null || !logo.isJsonPrimitive()) {
                    return Optional.empty();
                }

                String path = logo.getAsString().strip();
                // One leading slash is dropped, so "/assets/m/logo.png" becomes
                // "assets/m/logo.png".
                if (path.startsWith("/")) {
                    path = path.substring(1);
                }
                // Rejects backslashes, colons, NUL characters, and any empty, "." or ".." segment.
                // The -1 limit keeps trailing empty segments, so "a//b.png", "dir/" and "../x.png"
                // are all refused.
                if (path.isEmpty() || path.contains("\\") || path.contains(":") || path.indexOf(0) >= 0
                        || Arrays.stream(path.split("/", -1))
                        .anyMatch(p -> p.isEmpty() || p.equals(".") || p.equals(".."))) {
                    return Optional.empty();
                }

                ZipArchiveEntry entry = zip.getEntry(path);
                if (entry == null || entry.isDirectory() || entry.getSize() > MAX_BYTES) {
                    return Optional.empty();
                }
                try (InputStream image = zip.getInputStream(entry)) {
                    // Reading one byte past the cap lets validPng reject an entry whose declared
                    // size understated its real length.
                    byte[] png = image.readNBytes(MAX_BYTES + 1);
                    return validPng(png) ? Optional.of(new Logo(path, png)) : Optional.empty();
                }
            }
        } catch (IOException | RuntimeException ignored) {
            return Optional.empty();
        }

        return Optional.empty();
    }

    private static boolean validPng(byte[] bytes) {
        // Arrays under 33 bytes or over the cap are refused before any field is read.
        if (bytes.length < 33 || bytes.length > MAX_BYTES) {
            return false;
        }

        ByteBuffer header = ByteBuffer.wrap(bytes);
        // The leading 8-byte signature and the next two integers must match these fixed values
        // before width and height are read from bytes 16 to 23.
        if (header.getLong() != 0x89504E470D0A1A0AL
                || header.getInt() != 13 || header.getInt() != 0x49484452) {
            return false;
        }

        int width = header.getInt();
        int height = header.getInt();
        // Each side must be 1 to 8192 pixels and the area at most 16,777,216, so 8192×2048 passes
        // but 8192×4096 does not.
        return width > 0 && height > 0 && width <= 8192 && height <= 8192
                && (long) width * height <= 16_777_216L;
    }

    private LegacyModLogo() {
    }
}
