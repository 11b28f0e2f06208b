// Stand-in for Ponder's PonderIndex: the registered plugins and the lessons they give; called members only.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.List;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.minecraft.resources.ResourceLocation;

public final class PonderIndex {
    /** Whether lessons exist for a component. */
    public interface SceneAccess {
        boolean doScenesExistForId(ResourceLocation id);
    }

    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    private static final List<ResourceLocation> COMPONENTS = new ArrayList<>();

    private PonderIndex() {}

    public static void addPlugin(PonderPlugin plugin) { PLUGINS.add(plugin); }

    /** Lessons are not gathered from the plugins here, so none exists for any component. */
    public static SceneAccess getSceneAccess() { return COMPONENTS::contains; }
}
