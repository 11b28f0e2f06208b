// Stand-in for Forestry's Bee: one bee with its two species; called members only.
package forestry.apiculture.genetics;

import java.util.List;

import forestry.api.apiculture.IBeeHousing;
import forestry.api.genetics.IIndividual;
import forestry.api.genetics.ISpecies;
import net.minecraft.world.item.ItemStack;

public class Bee implements IIndividual {
    private final ISpecies<?> species;
    private final ISpecies<?> inactiveSpecies;

    public Bee(ISpecies<?> species, ISpecies<?> inactiveSpecies) {
        this.species = species;
        this.inactiveSpecies = inactiveSpecies;
    }

    @Override public ISpecies<?> getSpecies() { return species; }

    @Override public ISpecies<?> getInactiveSpecies() { return inactiveSpecies; }

    /** What the bee makes in its housing; the stand-in's species have no products. */
    public List<ItemStack> produceStacks(IBeeHousing housing) { return List.of(); }
}
