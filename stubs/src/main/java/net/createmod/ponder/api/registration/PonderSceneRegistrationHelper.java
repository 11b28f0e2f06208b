// Stand-in for Ponder's PonderSceneRegistrationHelper: ties storyboards to the items they teach; called members only.
package net.createmod.ponder.api.registration;

import java.util.function.BiConsumer;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;

public interface PonderSceneRegistrationHelper<T> {
    /** Adds storyboards to every listed component. */
    interface MultiSceneBuilder<T> {
        MultiSceneBuilder<T> addStoryBoard(String schematicPath, BiConsumer<SceneBuilder, SceneBuildingUtil> storyBoard, T... tags);
    }

    MultiSceneBuilder<T> forComponents(T... components);
}
