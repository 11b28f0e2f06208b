// Stand-in for GregTech CEu's MultiblockMachineBuilder: a machine builder for multiblock controllers and their pattern; called members only.
package com.gregtechceu.gtceu.api.registry.registrate;

import java.util.function.Function;

import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.pattern.BlockPattern;

public class MultiblockMachineBuilder extends MachineBuilder<MultiblockMachineDefinition> {
    private boolean generator;
    private Function<MultiblockMachineDefinition, BlockPattern> pattern;

    MultiblockMachineBuilder(GTRegistrate registrate, String name) { super(registrate, name, MultiblockMachineDefinition::new); }

    public MultiblockMachineBuilder generator(boolean generator) { this.generator = generator; return this; }
    public MultiblockMachineBuilder pattern(Function<MultiblockMachineDefinition, BlockPattern> pattern) { this.pattern = pattern; return this; }

    @Override
    public MultiblockMachineDefinition register() {
        MultiblockMachineDefinition made = super.register();
        // Only the recipe type reaches the definition; pattern and generator stay unused, unlike
        // GregTech CEu.
        if (recipeType != null) made.setRecipeTypes(recipeType);
        return made;
    }
}
