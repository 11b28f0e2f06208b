// Stand-in for FML's ModFile: a mod jar or folder found on the classpath by its META-INF/mods.toml; its files are read through its (unsigned) SecureJar.
package net.minecraftforge.fml.loading.moddiscovery;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.*;
import java.net.URI;
import java.net.URL;
import java.nio.file.*;
import cpw.mods.jarhandling.SecureJar;
import java.security.CodeSigner;
import java.util.*;
import java.util.jar.Attributes;
import java.util.stream.Stream;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.forgespi.locating.IModFile;

public class ModFile implements IModFile {
    private final Path root;
    private final ModFileInfo modFileInfo;
    private SecureJar jar;
    private net.minecraftforge.forgespi.language.ModFileScanData scanResult;

    public ModFile(Path root, UnmodifiableConfig modsToml) {
        this.root = root;
        this.jar = new PathJar(root);
        this.modFileInfo = new ModFileInfo(this, modsToml);
    }

    /** Reads the mods.toml at this URL; its file is the folder or jar that holds META-INF/. */
    public static ModFile of(URL modsToml) throws IOException {
        UnmodifiableConfig config;
        try (Reader in = new InputStreamReader(modsToml.openStream(), "UTF-8")) {
            config = new TomlParser().parse(in);
        }
        URI uri = URI.create(modsToml.toString());
        Path file;
        if ("jar".equals(uri.getScheme())) {
            FileSystem fs;
            try {
                fs = FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                fs = FileSystems.getFileSystem(uri);
            }
            file = fs.getPath("/");
        } else {
            file = Path.of(uri).getParent().getParent();
        }
        return new ModFile(file, config);
    }

    public ModFileInfo getModFileInfo() { return modFileInfo; }

    /** The class annotations the loader's scan found in this file. */
    public net.minecraftforge.forgespi.language.ModFileScanData getScanResult() { return scanResult; }

    public void setScanResult(net.minecraftforge.forgespi.language.ModFileScanData data) { scanResult = data; }

    @Override
    public List<IModInfo> getModInfos() { return modFileInfo.getMods(); }

    @Override
    public Path findResource(String... pathName) {
        // An empty path throws ArrayIndexOutOfBoundsException in this stub, where FML's ModFile
        // throws IllegalArgumentException for a missing path.
        return jar.getPath(pathName[0], Arrays.copyOfRange(pathName, 1, pathName.length));
    }

    @Override
    public SecureJar getSecureJar() { return jar; }

    /**
     * For a jar, this gives the root of the jar's zip file system, not the jar's own path on disk
     * as FML's ModFile does.
     */
    @Override
    public Path getFilePath() { return root; }

    @Override
    public String getFileName() { return String.valueOf(root.getFileSystem() == FileSystems.getDefault() ? root.getFileName() : root.getFileSystem()); }

    /** The files under a mod file's root, unsigned: no signers, no trusted manifest entries. */
    private record PathJar(Path root) implements SecureJar {
        @Override
        public Path getPath(String first, String... rest) {
            Path p = root.resolve(first);
            for (String s : rest) p = p.resolve(s);
            return p;
        }

        @Override
        public Path getRootPath() { return root; }

        @Override
        public Path getPrimaryPath() { return root; }

        /**
         * Every path reports NONE in this stub, so signed jars are never verified, unlike a real
         * SecureJar.
         */
        @Override
        public Status verifyPath(Path path) { return Status.NONE; }

        @Override
        public Status getFileStatus(String name) { return Status.NONE; }

        @Override
        public CodeSigner[] getManifestSigners() { return null; }

        @Override
        public Attributes getTrustedManifestEntries(String name) { return null; }

        @Override
        public boolean hasSecurityData() { return false; }

        @Override
        public ModuleDataProvider moduleDataProvider() { return new ModuleDataProvider() {}; }

        /** The packages that hold classes. */
        @Override
        public Set<String> getPackages() {
            try (Stream<Path> walk = Files.walk(root)) {
                Set<String> out = new TreeSet<>();
                walk.filter(p -> p.toString().endsWith(".class") && p.getParent() != null && !p.getParent().equals(root))
                        .forEach(p -> out.add(root.relativize(p.getParent()).toString().replace('/', '.').replace('\\', '.')));
                return out;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        /** The service files of META-INF/services. */
        @Override
        public List<Provider> getProviders() {
            Path dir = root.resolve("META-INF/services");
            if (!Files.isDirectory(dir)) return List.of();
            try (Stream<Path> list = Files.list(dir)) {
                List<Provider> out = new ArrayList<>();
                for (Path f : list.toList())
                    out.add(new Provider(f.getFileName().toString(), Files.readAllLines(f).stream().map(l -> l.replaceAll("#.*", "").trim()).filter(l -> !l.isEmpty()).toList()));
                return out;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public String name() { return String.valueOf(root.getFileName()); }
    }
}
