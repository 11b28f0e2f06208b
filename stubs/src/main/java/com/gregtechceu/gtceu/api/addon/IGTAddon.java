// Stand-in for GregTech CEu's IGTAddon: the hooks GregTech calls on an add-on; called members only.
package com.gregtechceu.gtceu.api.addon;

import java.util.function.Consumer;

import com.gregtechceu.gtceu.api.registry.registrate.GTRegistrate;
import net.minecraft.data.recipes.FinishedRecipe;

public interface IGTAddon {
    GTRegistrate getRegistrate();

    String addonModId();

    void initializeAddon();

    default void registerTagPrefixes() {}

    default void registerRecipeCapabilities() {}

    default void addRecipes(Consumer<FinishedRecipe> provider) {}

    default void registerOreVeins() {}
}
