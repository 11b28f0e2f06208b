// Stand-in for the hosts the original archives and translation files come from (the CurseForge file host, the
// translation repositories): serves the files of a folder on 127.0.0.1, each at its path below the folder.
package filehost;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Usage: FileHost FOLDER [PORT]. A GET of /a/b/c answers FOLDER/a/b/c with 200, or 404 when there is no such
 * regular file inside the folder. Start the game with -Dthaumacontinuum.downloadHost=http://127.0.0.1:PORT so its
 * downloads come here; port 0 (the default) picks a free port, which is printed.
 */
public final class FileHost {
    private FileHost() {}

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("[filehost] serving " + Path.of(args[0]).toAbsolutePath() + " at http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts serving root on 127.0.0.1 at port (0 for any free port). */
    public static HttpServer start(Path root, int port) throws IOException {
        Path base = root.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = base.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = "GET".equals(exchange.getRequestMethod()) && file.startsWith(base) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "not found".getBytes();
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
