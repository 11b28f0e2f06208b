// Stand-in for Forestry's ISpecies: a species by id; called members only.
package forestry.api.genetics;

import net.minecraft.resources.ResourceLocation;

public interface ISpecies<I extends IIndividual> {
    ResourceLocation id();
}
