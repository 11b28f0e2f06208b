/*
 * Where development tools write their files: under the ttmodern.workspace directory when that
 * property is set, else under the game directory. Parent folders are made as needed.
 */
package me.evrimex.thaumacont.tinkerer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

public final class DevelopmentPaths {
    public static Path output(String relative) throws IOException {
        String workspace = System.getProperty("ttmodern.workspace");
        Path path = (workspace != null ? Path.of(workspace) : FMLPaths.GAMEDIR.get()).resolve(relative);
        Files.createDirectories(path.getParent());
        return path;
    }

    private DevelopmentPaths() {}
}
