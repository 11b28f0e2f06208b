// Stand-in for forgespi's IModFile: a mod jar (or folder) and the resources in it.
package net.minecraftforge.forgespi.locating;

import cpw.mods.jarhandling.SecureJar;
import java.nio.file.Path;
import java.util.List;
import net.minecraftforge.forgespi.language.IModInfo;

public interface IModFile {
    /** The path of the named entry inside the file (it may not exist). */
    Path findResource(String... pathName);

    Path getFilePath();

    String getFileName();

    List<IModInfo> getModInfos();

    /** The jar that the file's resources are read through. */
    SecureJar getSecureJar();
}
