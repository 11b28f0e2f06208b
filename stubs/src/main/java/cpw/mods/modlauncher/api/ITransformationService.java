// Stand-in for modlauncher's ITransformationService: a service that modlauncher loads, initialises and asks for transformers before the game starts; called members only.
package cpw.mods.modlauncher.api;

import java.util.List;
import java.util.Set;

public interface ITransformationService {
    String name();

    void onLoad(IEnvironment environment, Set<String> otherServices);

    void initialize(IEnvironment environment);

    @SuppressWarnings("rawtypes")
    List<ITransformer> transformers();
}
