/*
 * Turns declared original-archive sources into the addresses a download tries, and fetches one of
 * them into a file. A CurseForge file page (…/<slug>/files/<id>) is tried through its direct
 * download address (…/<slug>/download/<id>/file); any other declared source is tried as given.
 * fetch follows at most three redirects by hand, checking each hop is a plain web link, and
 * reports the bytes received. Every fetched address can be sent to another host through the
 * thaumacontinuum.downloadHost system property (for example http://127.0.0.1:8080), which keeps
 * the path and swaps scheme, host and port; the digests the callers pin are unaffected.
 */
package me.evrimex.thaumacont.base.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.evrimex.thaumacont.updater.download.DownloadQueue;

/** Direct-download addresses and the fetch behind original archives and translation files. */
public final class CurseForgeDownload {
    /** The Heartwork fix archive, kept as a manual page even where a catalog lists other pages. */
    public static final URI HEARTWORK_FIX = URI.create("https://files.example/heartwork-fix.jar");
    /** Setting that points every fetch at another host, such as a local file server. */
    public static final String HOST_PROPERTY = "thaumacontinuum.downloadHost";
    private static final Pattern FILE_PAGE =
        Pattern.compile("https://www\\.curseforge\\.com/minecraft/mc-mods/([a-z0-9-]+)/files/([0-9]+)");
    /** Archives and translation files above this size are refused while streaming. */
    private static final long MAX_BYTES = 128L * 1024L * 1024L;

    private CurseForgeDownload() {
    }

    /** The addresses to try for the declared sources, in declaration order, without repeats. */
    public static List<URI> attempts(final List<String> sources) {
        final Set<URI> result = new LinkedHashSet<>();
        for (final String source : sources) {
            final Matcher page = FILE_PAGE.matcher(source);
            result.add(page.matches()
                ? URI.create("https://www.curseforge.com/minecraft/mc-mods/" + page.group(1)
                    + "/download/" + page.group(2) + "/file")
                : URI.create(source));
        }
        return List.copyOf(result);
    }

    /** True for an absolute http(s) address with a host and no user info or fragment. */
    public static boolean webLink(final URI uri) {
        return uri.isAbsolute() && (uri.getScheme().equals("https") || uri.getScheme().equals("http"))
            && uri.getHost() != null && uri.getRawUserInfo() == null && uri.getRawFragment() == null;
    }

    /** Downloads uri into file, replacing its contents; the caller verifies the digest. */
    public static void fetch(final URI uri, final Path file, final DownloadQueue.Progress progress)
        throws IOException {
        URI current = routed(uri);
        for (int redirects = 0; redirects < 4; redirects++) {
            if (!webLink(current)) {
                throw new IOException("Refusing a download from " + current);
            }
            final HttpURLConnection connection = (HttpURLConnection) current.toURL().openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("User-Agent", "ThaumaContinuum/1");
            connection.setRequestProperty("Accept-Encoding", "identity");
            try {
                final int status = connection.getResponseCode();
                if (status == 301 || status == 302 || status == 303 || status == 307 || status == 308) {
                    final String location = connection.getHeaderField("Location");
                    if (location == null) {
                        throw new IOException("Redirect without Location");
                    }
                    current = routed(current.resolve(location));
                    continue;
                }
                if (status != 200) {
                    throw new IOException("Download server returned HTTP " + status);
                }
                final long total = connection.getContentLengthLong();
                long received = 0;
                try (InputStream input = connection.getInputStream();
                     OutputStream output = Files.newOutputStream(file)) {
                    final byte[] buffer = new byte[64 * 1024];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        received += read;
                        if (received > MAX_BYTES) {
                            throw new IOException("Download exceeds " + MAX_BYTES + " bytes");
                        }
                        output.write(buffer, 0, read);
                        progress.bytes(received, total);
                    }
                }
                return;
            } finally {
                connection.disconnect();
            }
        }
        throw new IOException("Too many redirects");
    }

    /** The address with scheme, host and port taken from the download host setting, if set. */
    static URI routed(final URI uri) {
        final String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isBlank()) {
            return uri;
        }
        final URI base = URI.create(host);
        return URI.create(base.getScheme() + "://" + base.getRawAuthority() + uri.getRawPath()
            + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
    }
}
