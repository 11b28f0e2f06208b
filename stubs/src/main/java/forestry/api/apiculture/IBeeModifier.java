// Stand-in for Forestry's IBeeModifier: how a frame or housing changes its bees; each default leaves the value as it is.
package forestry.api.apiculture;

import forestry.api.apiculture.genetics.IBeeSpecies;
import forestry.api.genetics.IGenome;
import forestry.api.genetics.IMutation;

public interface IBeeModifier {
    default float modifyProductionSpeed(IGenome genome, float speed) { return speed; }

    default float modifyGeneticDecay(IGenome genome, float decay) { return decay; }

    default float modifyAging(IGenome genome, IGenome partner, float rate) { return rate; }

    default float modifyMutationChance(IGenome genome, IGenome partner, IMutation<IBeeSpecies> mutation, float chance) { return chance; }
}
