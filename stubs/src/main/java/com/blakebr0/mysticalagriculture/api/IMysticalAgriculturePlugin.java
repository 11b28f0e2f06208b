// Stand-in for Mystical Agriculture's IMysticalAgriculturePlugin: a plugin that adds crops; called members only.
package com.blakebr0.mysticalagriculture.api;

import com.blakebr0.mysticalagriculture.api.lib.PluginConfig;
import com.blakebr0.mysticalagriculture.api.registry.ICropRegistry;

public interface IMysticalAgriculturePlugin {
    default void configure(PluginConfig config) {}

    default void onRegisterCrops(ICropRegistry registry) {}

    default void onPostRegisterCrops(ICropRegistry registry) {}
}
