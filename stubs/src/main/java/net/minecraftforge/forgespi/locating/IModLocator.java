// Stand-in for Forge's IModLocator: a service that offers mod files to the loader's discovery; called members only.
package net.minecraftforge.forgespi.locating;

import java.util.Map;

public interface IModLocator {
    String name();

    void initArguments(Map<String, ?> arguments);
}
