// Stand-in for Forestry's IBooleanAllele: a yes or a no; called members only.
package forestry.api.genetics.alleles;

public record IBooleanAllele(boolean value) implements IAllele {}
