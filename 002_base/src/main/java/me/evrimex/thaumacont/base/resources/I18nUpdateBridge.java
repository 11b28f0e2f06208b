/*
 * Reaches into i18nupdatemod reflectively to list its translation archives for game version 1.7.10
 * on Forge, and keeps a local cache of downloaded archives described by an index file. find
 * produces a bridge, assets fetches each archive's link and expected MD5 through that mod's
 * getString with retries, record adds a finished download to the index with its SHA-256, and
 * cached reads the index back, rejecting any archive whose name, zip layout, MD5 or SHA-256 no
 * longer matches. Index writes are serialized and go through a temporary file that is then moved
 * over the index.
 */
package me.evrimex.thaumacont.base.resources;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.zip.ZipFile;

import org.slf4j.Logger;

/** Reflective bridge to I18nUpdateMod's asset metadata and MD5 resolver. */
public class I18nUpdateBridge {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Class<?> config; private final Method getString;

    /**
     * AssetUtil is loaded through the config class's own loader without initialization;
     * getAssetDetail is looked up only so a missing method fails here rather than later in assets.
     */
    private I18nUpdateBridge(Class<?> config) throws ReflectiveOperationException {
        this.config = config;
        Class<?> assets = Class.forName("i18nupdatemod.util.AssetUtil", false, config.getClassLoader());
        this.getString = assets.getMethod("getString", String.class);
        config.getMethod("getAssetDetail", String.class, String.class);
    }

    /**
     * First tries this class's loader; if that fails, it searches module layers breadth-first from
     * this module's layer and the boot layer through their parents, with visited stopping shared
     * parents from being scanned twice. Class.forName with a module returns null when the class is
     * not there, so the search continues.
     */
    public static Optional<I18nUpdateBridge> find() throws ReflectiveOperationException {
        try { return Optional.of(new I18nUpdateBridge(Class.forName("i18nupdatemod.core.I18nConfig", false, I18nUpdateBridge.class.getClassLoader()))); }
        catch (ClassNotFoundException absent) {
            ArrayDeque<ModuleLayer> pending = new ArrayDeque<>(); HashSet<ModuleLayer> visited = new HashSet<>();
            ModuleLayer layer = I18nUpdateBridge.class.getModule().getLayer();
            if (layer != null) pending.add(layer); pending.add(ModuleLayer.boot());
            while (!pending.isEmpty()) {
                layer = pending.removeFirst(); if (!visited.add(layer)) continue;
                for (Module module : layer.modules()) if (module.getPackages().contains("i18nupdatemod.core")) {
                    Class<?> type = Class.forName(module, "i18nupdatemod.core.I18nConfig"); if (type != null) return Optional.of(new I18nUpdateBridge(type));
                }
                pending.addAll(layer.parents());
            }
            return Optional.empty();
        }
    }

    public static Path cache(Path game) { return game.resolve("resources/thaumacontinuum-i18n/1.7.10"); }
    /**
     * No index or a different minecraft_version gives an empty list, but any entry that fails a
     * check throws, so callers never get a partial list; JSON shape errors are rethrown as
     * IOException.
     */
    public static List<Path> cached(Path game) throws IOException {
        Path root = cache(game); Path index = root.resolve(INDEX); if (!Files.isRegularFile(index)) return List.of();
        try {
            JsonObject json = JsonParser.parseString(Files.readString(index)).getAsJsonObject();
            if (!json.get("minecraft_version").getAsString().equals("1.7.10")) return List.of();
            ArrayList<Path> result = new ArrayList<>(); for (JsonElement value : json.getAsJsonArray("downloads")) {
                // child restricts the name to a plain zip file name, so an index entry cannot
                // point outside the cache directory.
                JsonObject entry = value.getAsJsonObject(); Path file = child(root, entry.get("file").getAsString()); validateZip(file);
                if (!md5(file).equals(entry.get("md5").getAsString()) || !OriginalResources.sha256(Files.readAllBytes(file)).equals(entry.get("sha256").getAsString()))
                    throw new IOException("Damaged cached legacy translation archive");
                result.add(file);
            }
            return List.copyOf(result);
        } catch (RuntimeException error) { throw new IOException("Invalid legacy localization cache index", error); }
    }

    public record Asset(String name, URI url, String md5, String version) {}
    /**
     * Each archive name is validated against a dummy root only for its pattern; the fetched MD5
     * text is trimmed and lowercased and must be exactly 32 hex digits, matching the format md5
     * produces.
     */
    List<Asset> assets() throws Exception {
        Object detail = config.getMethod("getAssetDetail", String.class, String.class).invoke(null, "1.7.10", "Forge");
        ArrayList<Asset> result = new ArrayList<>();
        for (Object asset : (List<?>) detail.getClass().getField("downloads").get(detail)) {
            Class<?> type = asset.getClass(); String name = (String) type.getField("fileName").get(asset); child(Path.of("."), name);
            URI uri = URI.create((String) type.getField("fileUrl").get(asset)); if (!CurseForgeDownload.webLink(uri)) throw new IOException("Invalid I18n archive link");
            String md5Url = (String) type.getField("md5Url").get(asset);
            String expected = ((String) invokeDownload(getString, md5Url)).strip().toLowerCase(Locale.ROOT);
            if (!expected.matches("[0-9a-f]{32}")) throw new IOException("Invalid I18n archive checksum");
            result.add(new Asset(name, uri, expected, (String) type.getField("targetVersion").get(asset)));
        } return List.copyOf(result);
    }

    /**
     * Existing rows with the same file name are dropped, so recording an archive again replaces
     * its row; an unreadable index is treated as empty. The temporary file sits in the index's
     * directory, which must already exist, and deleteIfExists removes it if the write or move
     * fails.
     */
    static synchronized void record(Path game, Asset asset, Path file) throws IOException {
        Path index = cache(game).resolve(INDEX); JsonArray entries = new JsonArray();
        if (Files.isRegularFile(index)) try { for (JsonElement row : JsonParser.parseString(Files.readString(index)).getAsJsonObject().getAsJsonArray("downloads"))
            if (!row.getAsJsonObject().get("file").getAsString().equals(asset.name())) entries.add(row); } catch (RuntimeException ignored) {}
        JsonObject entry = new JsonObject(); entry.addProperty("file", asset.name()); entry.addProperty("url", asset.url().toString());
        entry.addProperty("upstream_version", asset.version()); entry.addProperty("md5", asset.md5());
        entry.addProperty("sha256", OriginalResources.sha256(Files.readAllBytes(file))); entries.add(entry);
        JsonObject json = new JsonObject(); json.addProperty("minecraft_version", "1.7.10"); json.add("downloads", entries);
        Path temp = Files.createTempFile(index.getParent(), ".index-", ".part");
        try { Files.writeString(temp, json.toString()); Files.move(temp, index, StandardCopyOption.REPLACE_EXISTING); }
        finally { Files.deleteIfExists(temp); }
    }

    /**
     * Only an IOException cause is retried, at most three attempts in total, sleeping 750 ms and
     * then 1500 ms; any other failure is rethrown at once. The method is invoked as static.
     */
    static Object invokeDownload(Method method, Object... arguments) throws Exception {
        for (int attempt = 1;; attempt++) {
            try { return method.invoke(null, arguments); }
            catch (InvocationTargetException failure) {
                if (!(failure.getCause() instanceof IOException) || attempt >= 3) throw failure;
                LOGGER.warn("I18nUpdateMod transport failed (attempt {}/3); retrying: {}", attempt, failure.getCause().toString());
                Thread.sleep(attempt * 750L);
            }
        }
    }
    private static Path child(Path root, String name) throws IOException {
        // Only letters, digits, dot, underscore and hyphen ending in .zip pass, so the name has no
        // separators and resolves directly under root.
        if (!name.matches("[A-Za-z0-9._-]+\\.zip")) throw new IOException("Invalid legacy archive filename"); return root.resolve(name);
    }
    /**
     * Archives over 128 MiB or without a pack.mcmeta entry are rejected before any hashing.
     */
    static void validateZip(Path file) throws IOException {
        if (!Files.isRegularFile(file) || Files.size(file) > MAX_ARCHIVE) throw new IOException("Invalid legacy translation archive");
        try (ZipFile zip = new ZipFile(file.toFile())) { if (zip.getEntry("pack.mcmeta") == null) throw new IOException("Legacy translation pack metadata missing"); }
    }
    /**
     * Reads the whole file into memory and returns lowercase hex.
     */
    static String md5(Path file) throws IOException { try { return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file))); } catch (NoSuchAlgorithmException impossible) { throw new AssertionError(impossible); } }
    private static final String INDEX = "downloaded.json"; private static final long MAX_ARCHIVE = 128L * 1024L * 1024L;
}
