// Stand-in for FML's ModFile: a mod jar or folder found on the classpath by its META-INF/mods.toml.
package net.minecraftforge.fml.loading.moddiscovery;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.*;
import java.net.URI;
import java.net.URL;
import java.nio.file.*;
import java.util.List;
import java.util.Map;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.forgespi.locating.IModFile;

public class ModFile implements IModFile {
    private final Path root;
    private final ModFileInfo modFileInfo;

    public ModFile(Path root, UnmodifiableConfig modsToml) {
        this.root = root;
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

    @Override
    public List<IModInfo> getModInfos() { return modFileInfo.getMods(); }

    @Override
    public Path findResource(String... pathName) {
        Path p = root;
        for (String s : pathName) p = p.resolve(s);
        return p;
    }

    @Override
    public Path getFilePath() { return root; }

    @Override
    public String getFileName() { return String.valueOf(root.getFileSystem() == FileSystems.getDefault() ? root.getFileName() : root.getFileSystem()); }
}
