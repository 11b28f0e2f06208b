// Stand-in for Forestry's IRegistryChromosome: a chromosome whose alleles name registered values; called members only.
package forestry.api.genetics.alleles;

public record IRegistryChromosome<V>(String id) implements IChromosome<IRegistryAllele<V>> {}
