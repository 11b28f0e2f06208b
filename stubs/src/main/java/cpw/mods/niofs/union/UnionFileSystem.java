// Stand-in for securejarhandler's UnionFileSystem: a read-only view over several roots; lookups go to its first root, the later layers are kept but not merged; called members only.
package cpw.mods.niofs.union;

import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.FileSystem;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.WatchService;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.util.List;
import java.util.Set;
import java.util.function.BiPredicate;

public class UnionFileSystem extends FileSystem {
    private final UnionFileSystemProvider provider;
    private final List<Path> roots;
    /**
     * The filter is kept but never consulted, so no entry is hidden. securejarhandler's union view
     * leaves out the paths that the filter rejects.
     */
    private final BiPredicate<String, String> filter;
    private boolean open = true;

    UnionFileSystem(UnionFileSystemProvider provider, BiPredicate<String, String> filter, List<Path> roots) {
        this.provider = provider; this.filter = filter; this.roots = roots;
    }

    public Path getRoot() { return roots.get(0); }

    @Override public UnionFileSystemProvider provider() { return provider; }
    @Override public void close() { open = false; }
    @Override public boolean isOpen() { return open; }
    @Override public boolean isReadOnly() { return true; }
    @Override public String getSeparator() { return "/"; }
    @Override public Iterable<Path> getRootDirectories() { return List.of(getRoot()); }
    @Override public Iterable<FileStore> getFileStores() { return getRoot().getFileSystem().getFileStores(); }
    @Override public Set<String> supportedFileAttributeViews() { return Set.of("basic"); }
    /**
     * The path returned belongs to the first root's own file system, not to this view, so its
     * provider is that file system's provider. securejarhandler returns a path of the union file
     * system itself.
     */
    @Override public Path getPath(String first, String... more) { return getRoot().resolve(getRoot().getFileSystem().getPath(first, more).toString()); }
    @Override public PathMatcher getPathMatcher(String syntax) { return getRoot().getFileSystem().getPathMatcher(syntax); }
    @Override public UserPrincipalLookupService getUserPrincipalLookupService() { throw new UnsupportedOperationException(); }
    @Override public WatchService newWatchService() throws IOException { throw new UnsupportedOperationException(); }
}
