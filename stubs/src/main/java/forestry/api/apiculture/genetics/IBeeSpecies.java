// Stand-in for Forestry's IBeeSpecies: a bee species; called members only.
package forestry.api.apiculture.genetics;

import forestry.api.genetics.IIndividual;
import forestry.api.genetics.ISpecies;

public interface IBeeSpecies extends ISpecies<IIndividual> {}
