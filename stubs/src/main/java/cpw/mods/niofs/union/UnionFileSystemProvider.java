// Stand-in for securejarhandler's UnionFileSystemProvider: makes union views; file operations go to the provider of the path's own file system; called members only.
package cpw.mods.niofs.union;

import java.io.IOException;
import java.net.URI;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.AccessMode;
import java.nio.file.CopyOption;
import java.nio.file.DirectoryStream;
import java.nio.file.FileStore;
import java.nio.file.FileSystem;
import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.FileAttributeView;
import java.nio.file.spi.FileSystemProvider;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;

public class UnionFileSystemProvider extends FileSystemProvider {
    public UnionFileSystem newFileSystem(BiPredicate<String, String> filter, Path... paths) {
        return new UnionFileSystem(this, filter, List.of(paths));
    }

    private static FileSystemProvider of(Path path) { return path.getFileSystem().provider(); }

    @Override public String getScheme() { return "union"; }
    /**
     * In this stub, making, finding or resolving a view by URI throws. securejarhandler's provider
     * accepts union URIs and can find the views it has made.
     */
    @Override public FileSystem newFileSystem(URI uri, Map<String, ?> env) { throw new UnsupportedOperationException(); }
    @Override public FileSystem getFileSystem(URI uri) { throw new UnsupportedOperationException(); }
    @Override public Path getPath(URI uri) { throw new UnsupportedOperationException(); }
    @Override public SeekableByteChannel newByteChannel(Path path, Set<? extends OpenOption> options, FileAttribute<?>... attrs) throws IOException { return of(path).newByteChannel(path, options, attrs); }
    @Override public DirectoryStream<Path> newDirectoryStream(Path dir, DirectoryStream.Filter<? super Path> filter) throws IOException { return of(dir).newDirectoryStream(dir, filter); }
    @Override public void createDirectory(Path dir, FileAttribute<?>... attrs) throws IOException { throw new IOException("Read-only union view"); }
    @Override public void delete(Path path) throws IOException { throw new IOException("Read-only union view"); }
    @Override public void copy(Path source, Path target, CopyOption... options) throws IOException { of(source).copy(source, target, options); }
    @Override public void move(Path source, Path target, CopyOption... options) throws IOException { throw new IOException("Read-only union view"); }
    @Override public boolean isSameFile(Path path, Path path2) throws IOException { return of(path).isSameFile(path, path2); }
    @Override public boolean isHidden(Path path) throws IOException { return of(path).isHidden(path); }
    @Override public FileStore getFileStore(Path path) throws IOException { return of(path).getFileStore(path); }
    @Override public void checkAccess(Path path, AccessMode... modes) throws IOException { of(path).checkAccess(path, modes); }
    @Override public <V extends FileAttributeView> V getFileAttributeView(Path path, Class<V> type, LinkOption... options) { return of(path).getFileAttributeView(path, type, options); }
    @Override public <A extends BasicFileAttributes> A readAttributes(Path path, Class<A> type, LinkOption... options) throws IOException { return of(path).readAttributes(path, type, options); }
    @Override public Map<String, Object> readAttributes(Path path, String attributes, LinkOption... options) throws IOException { return of(path).readAttributes(path, attributes, options); }
    @Override public void setAttribute(Path path, String attribute, Object value, LinkOption... options) throws IOException { throw new IOException("Read-only union view"); }
}
