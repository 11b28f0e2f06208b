// Stand-in for Ponder's PonderPlugin: a mod's lessons, tags and captions; called members only.
package net.createmod.ponder.api.registration;

import net.minecraft.resources.ResourceLocation;

public interface PonderPlugin {
    String getModId();

    default void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {}

    default void registerTags(PonderTagRegistrationHelper<ResourceLocation> helper) {}

    default void registerSharedText(SharedTextRegistrationHelper helper) {}
}
