// Stand-in for Forestry's IValueAllele: an allele holding one value; called members only.
package forestry.api.genetics.alleles;

public record IValueAllele<V>(V value, boolean dominant) implements IAllele {}
