// Stand-in for FML's AbstractJarFileModLocator: a locator whose mod files are the JAR paths it scans for; called members only.
package net.minecraftforge.fml.loading.moddiscovery;

import java.nio.file.Path;
import java.util.stream.Stream;
import net.minecraftforge.forgespi.locating.IModLocator;

public abstract class AbstractJarFileModLocator implements IModLocator {
    public abstract Stream<Path> scanCandidates();
}
