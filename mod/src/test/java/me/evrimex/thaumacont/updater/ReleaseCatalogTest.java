/*
 * The signed release catalog and verified downloads against the stand-in release server.
 */
package me.evrimex.thaumacont.updater;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Checks the signed release catalog and verified downloads against a local release server. Before
 * each test, two automagy versions are written to the releases folder and published. A good
 * catalog must list the stable and beta versions in their channels. A downloaded JAR must match
 * the catalog's SHA-256, and tampering with the JAR, the catalog text or the signing key must
 * raise an IOException with a specific message.
 */
class ReleaseCatalogTest {
    @TempDir
    Path dir;
    private Path releases;
    private HttpServer server;

    @BeforeEach
    void publish() throws Exception {
        releases = dir.resolve("releases");
        Fixtures.jar(releases, "thaumacont_automagy", "1.1.0");
        // The beta pre-release is expected to become the testing channel while 1.1.0 stays stable.
        Fixtures.jar(releases, "thaumacont_automagy", "1.2.0-beta.1");
        server = Fixtures.serve(releases);
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    @Test
    void signedCatalogIsAcceptedAndTamperedCatalogOrJarRefused() throws Exception {
        var api = new ReleaseApi(Fixtures.site(server));
        var channels = api.snapshot(true).releases().get("thaumacont_automagy");
        assertEquals("1.1.0", channels.stable().version());
        assertEquals("1.2.0-beta.1", channels.testing().version());
        ReleaseApi.Release release = channels.stable();
        // The download is verified against release.sha256, and the assertion below recomputes the
        // hash to match it.
        api.download(release, release.url(), dir.resolve("good.jar"), (done, total) -> {});
        assertEquals(release.sha256(), FilesSupport.sha256(dir.resolve("good.jar")));

        // One byte is flipped and the size is kept, so only the hash check can tell the files
        // apart.
        Fixtures.tamper(releases.resolve("thaumacont_automagy-1.1.0.jar"));
        IOException jar = assertThrows(IOException.class,
                () -> api.download(release, release.url(), dir.resolve("bad.jar"), (done, total) -> {}));
        assertEquals("SHA-256 mismatch for thaumacont_automagy", jar.getMessage());

        Path catalog = releases.resolve("latest.json");
        // The catalog text is changed without signing it again, so the manifest hash recorded for
        // /latest.json no longer matches.
        Files.writeString(catalog, Files.readString(catalog).replace("1.1.0", "1.1.1"));
        IOException tampered = assertThrows(IOException.class, () -> api.snapshot(false));
        assertTrue(tampered.getMessage().contains("Manifest SHA-256 mismatch for /latest.json"), tampered.getMessage());
    }

    @Test
    void catalogSignedWithAnotherKeyIsRefused() throws Exception {
        // A freshly generated RSA key that has no relation to the key the server signs with.
        var stranger = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic();
        var api = new ReleaseApi(List.of(Fixtures.site(server)), 5000, stranger);
        IOException refused = assertThrows(IOException.class, () -> api.snapshot(false));
        assertTrue(refused.getMessage().contains("Invalid release signature for /latest.json"), refused.getMessage());
    }
}
