// Stand-in for GregTech CEu's NotifiableRecipeHandlerTrait: a machine's recipe input or output that tells its listeners of changes; called members only.
package com.gregtechceu.gtceu.api.machine.trait;

import java.util.List;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

public abstract class NotifiableRecipeHandlerTrait<T> {
    protected final MetaMachine machine;

    protected NotifiableRecipeHandlerTrait(MetaMachine machine) { this.machine = machine; }

    /** Tells the machine's recipe logic that the contents changed; no recipe logic runs here. */
    public void notifyListeners() {}

    /** Takes (or gives) what it can of left; what remains, or null when all was handled. */
    public abstract List<T> handleRecipeInner(IO io, GTRecipe recipe, List<T> left, boolean simulate);
}
