// Stand-in for FML's FMLPaths: the game folders, under the working directory.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public Path get() { return Paths.get(System.getProperty("fml.gameDir", ".")).toAbsolutePath().normalize().resolve(relative); }
}
