// Stand-in for Forestry's IIndividual: one organism with its active and inactive species; called members only.
package forestry.api.genetics;

public interface IIndividual {
    ISpecies<?> getSpecies();

    ISpecies<?> getInactiveSpecies();
}
