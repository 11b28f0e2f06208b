// Stand-in for Ponder's PonderIndex: the registered plugins and the lessons they give (gathered from the plugins'
// scene registrations when first asked; the scenes are not played here); called members only.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.List;

import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;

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

    /** Lessons exist for the components that the plugins' storyboards name. */
    public static SceneAccess getSceneAccess() {
        if (COMPONENTS.isEmpty()) gather();
        return COMPONENTS::contains;
    }

    private static void gather() {
        PonderSceneRegistrationHelper<ResourceLocation> helper = components -> new PonderSceneRegistrationHelper.MultiSceneBuilder<>() {
            @Override
            public PonderSceneRegistrationHelper.MultiSceneBuilder<ResourceLocation> addStoryBoard(String schematicPath,
                    java.util.function.BiConsumer<net.createmod.ponder.api.scene.SceneBuilder, net.createmod.ponder.api.scene.SceneBuildingUtil> storyBoard, ResourceLocation... tags) {
                for (ResourceLocation component : components) if (!COMPONENTS.contains(component)) COMPONENTS.add(component);
                return this;
            }
        };
        for (PonderPlugin plugin : PLUGINS) plugin.registerScenes(helper);
    }
}
