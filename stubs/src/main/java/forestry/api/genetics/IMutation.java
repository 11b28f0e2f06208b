// Stand-in for Forestry's IMutation: two parent species that may breed a third; called members only.
package forestry.api.genetics;

public interface IMutation<S extends ISpecies<?>> {
    S getFirstParent();

    S getSecondParent();

    S getResult();
}
