// Stand-in for forgespi's IConfigurable: a mods.toml table read by path.
package net.minecraftforge.forgespi.language;

import java.util.Optional;

public interface IConfigurable {
    <T> Optional<T> getConfigElement(String... key);
}
