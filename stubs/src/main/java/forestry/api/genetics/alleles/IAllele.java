// Stand-in for Forestry's IAllele: one value a chromosome may carry; called members only.
package forestry.api.genetics.alleles;

public interface IAllele {}
