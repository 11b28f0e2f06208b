// Stand-in for FML's ModInfo: one [[mods]] entry; its dependencies are the [[dependencies.MODID]] tables.
package net.minecraftforge.fml.loading.moddiscovery;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import java.util.*;
import net.minecraftforge.forgespi.language.IConfigurable;
import net.minecraftforge.forgespi.language.IModInfo;
import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public class ModInfo implements IModInfo, IConfigurable {
    private final ModFileInfo owningFile;
    private final UnmodifiableConfig config;
    private final String modId;
    private final String displayName;
    private final ArtifactVersion version;
    private final Optional<String> logoFile;
    private final List<ModVersion> dependencies = new ArrayList<>();

    ModInfo(ModFileInfo owningFile, UnmodifiableConfig config) {
        this.owningFile = owningFile;
        this.config = config;
        // No check is made on the id here, so it may be null; FML's ModInfo rejects a missing or
        // malformed modId with an InvalidModFileException.
        this.modId = config.get("modId");
        this.displayName = config.getOrElse("displayName", modId);
        // A version of ${file.jarVersion} is kept as literal text in this stub, unlike FML's
        // ModInfo, which fills it in from the mod file.
        this.version = new DefaultArtifactVersion(config.getOrElse("version", "1"));
        this.logoFile = Optional.ofNullable(config.get("logoFile"));
        List<UnmodifiableConfig> deps = owningFile.getConfig().getOrElse(List.of("dependencies", modId), List.of());
        for (UnmodifiableConfig dep : deps) dependencies.add(new ModVersion(this, dep));
    }

    @Override
    public ModFileInfo getOwningFile() { return owningFile; }

    @Override
    public String getModId() { return modId; }

    @Override
    public String getDisplayName() { return displayName; }

    @Override
    public ArtifactVersion getVersion() { return version; }

    @Override
    public IConfigurable getConfig() { return this; }

    @Override
    public List<? extends IModInfo.ModVersion> getDependencies() { return dependencies; }

    @Override
    public <T> Optional<T> getConfigElement(String... key) { return element(config, key); }

    static <T> Optional<T> element(UnmodifiableConfig config, String... key) { return Optional.ofNullable(config.get(Arrays.asList(key))); }

    /** One dependency; the loader checks modId against the loaded mods. */
    public class ModVersion implements IModInfo.ModVersion {
        private final IModInfo owner;
        private String modId;
        private final boolean mandatory;

        ModVersion(IModInfo owner, UnmodifiableConfig config) {
            this.owner = owner;
            this.modId = config.get("modId");
            this.mandatory = config.getOrElse("mandatory", false);
        }

        @Override
        public String getModId() { return modId; }

        @Override
        public boolean isMandatory() { return mandatory; }

        @Override
        public IModInfo getOwner() { return owner; }
    }
}
