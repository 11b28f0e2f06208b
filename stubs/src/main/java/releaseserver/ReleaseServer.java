// Stand-in for the updater's release server: publishes the mod JARs of a folder as a signed release catalog and serves it, its signature and the JARs on 127.0.0.1.
package releaseserver;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import java.util.zip.ZipFile;
import org.apache.maven.artifact.versioning.ComparableVersion;

/**
 * At start every JAR directly in the folder is read (the first [[mods]] of its META-INF/mods.toml
 * gives modid, version and name) and published: the newest version without a "-" label is the
 * stable release of its mod, the newest with one the testing release. The catalog is written to
 * the folder as latest.json with latest.json.sig (format TC4-RSA-SHA256-v1, SHA256withRSA over
 * "format\npath\nsha256\n" with this project's release key). Requests then read the files from
 * disk: /latest.json, /latest.json.sig and /download/files/releases/MODID/VERSION/FILE; anything
 * else is a 404. A file changed on disk after publishing is served as it is now.
 */
public final class ReleaseServer {
    private ReleaseServer() { }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) throw new IllegalArgumentException("Usage: ReleaseServer FOLDER [PORT]");
        HttpServer server = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Release server on http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + args[0]);
    }

    /** Publishes the folder and serves it on 127.0.0.1 at port (0 picks a free one). */
    public static HttpServer start(Path folder, int port) throws Exception {
        Map<String, Path> files = publish(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 8);
        server.createContext("/", exchange -> serve(exchange, files));
        server.start();
        return server;
    }

    private static Map<String, Path> publish(Path folder) throws Exception {
        Map<String, TreeMap<ComparableVersion, JsonObject>> stable = new TreeMap<>(), testing = new TreeMap<>();
        Map<String, String> names = new HashMap<>();
        Map<String, Path> files = new HashMap<>();
        List<Path> jars;
        try (Stream<Path> list = Files.list(folder)) {
            jars = list.filter(p -> p.toString().endsWith(".jar")).sorted().toList();
        }
        for (Path jar : jars) {
            Config mod;
            try (ZipFile zip = new ZipFile(jar.toFile()); InputStream in = zip.getInputStream(zip.getEntry("META-INF/mods.toml"))) {
                mod = new TomlParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).<List<Config>>get("mods").get(0);
            }
            String modid = mod.get("modId"), version = mod.get("version"), filename = jar.getFileName().toString();
            byte[] bytes = Files.readAllBytes(jar);
            String url = "/download/files/releases/" + modid + "/" + version + "/" + filename;
            JsonObject release = new JsonObject();
            release.addProperty("modid", modid);
            release.addProperty("version", version);
            release.addProperty("channel", version.contains("-") ? "testing" : "stable");
            release.addProperty("filename", filename);
            release.addProperty("sha256", sha256(bytes));
            release.addProperty("size", bytes.length);
            release.addProperty("url", url);
            (version.contains("-") ? testing : stable).computeIfAbsent(modid, k -> new TreeMap<>()).put(new ComparableVersion(version), release);
            names.put(modid, mod.getOrElse("displayName", modid));
            files.put(url, jar);
        }
        JsonArray managed = new JsonArray(), mods = new JsonArray();
        for (String modid : new TreeMap<>(names).keySet()) {
            managed.add(modid);
            JsonObject entry = new JsonObject();
            entry.addProperty("modid", modid);
            entry.addProperty("name", names.get(modid));
            entry.add("latest_stable", stable.containsKey(modid) ? stable.get(modid).lastEntry().getValue() : null);
            entry.add("latest_testing", testing.containsKey(modid) ? testing.get(modid).lastEntry().getValue() : null);
            mods.add(entry);
        }
        JsonObject catalog = new JsonObject();
        catalog.addProperty("schema", 2);
        catalog.add("managed_modids", managed);
        catalog.add("mods", mods);
        byte[] body = catalog.toString().getBytes(StandardCharsets.UTF_8);
        Files.write(folder.resolve("latest.json"), body);
        Files.writeString(folder.resolve("latest.json.sig"), signature("/latest.json", body));
        files.put("/latest.json", folder.resolve("latest.json"));
        files.put("/latest.json.sig", folder.resolve("latest.json.sig"));
        return files;
    }

    /** The .sig JSON for a body published at path. */
    public static String signature(String path, byte[] body) throws Exception {
        String format = "TC4-RSA-SHA256-v1", sha256 = sha256(body);
        byte[] der;
        try (InputStream in = ReleaseServer.class.getResourceAsStream("/releaseserver/release-private.der")) {
            der = in.readAllBytes();
        }
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(key);
        signer.update((format + "\n" + path + "\n" + sha256 + "\n").getBytes(StandardCharsets.UTF_8));
        JsonObject sig = new JsonObject();
        sig.addProperty("format", format);
        sig.addProperty("path", path);
        sig.addProperty("sha256", sha256);
        sig.addProperty("signature", Base64.getEncoder().encodeToString(signer.sign()));
        return sig.toString();
    }

    private static String sha256(byte[] bytes) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
    }

    private static void serve(HttpExchange exchange, Map<String, Path> files) throws IOException {
        Path file = files.get(exchange.getRequestURI().getRawPath());
        byte[] body = file != null && exchange.getRequestMethod().equals("GET") && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        exchange.close();
    }
}
