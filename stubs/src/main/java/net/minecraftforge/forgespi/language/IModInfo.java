// Stand-in for forgespi's IModInfo: one [[mods]] entry of a mods.toml, with its dependencies.
package net.minecraftforge.forgespi.language;

import java.util.List;
import org.apache.maven.artifact.versioning.ArtifactVersion;

public interface IModInfo {
    IModFileInfo getOwningFile();

    String getModId();

    String getDisplayName();

    ArtifactVersion getVersion();

    List<? extends ModVersion> getDependencies();

    /** The [[mods]] table itself. */
    IConfigurable getConfig();

    /** One [[dependencies.MODID]] entry. */
    interface ModVersion {
        String getModId();

        boolean isMandatory();

        IModInfo getOwner();
    }
}
