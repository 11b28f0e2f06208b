// Stand-in for Forestry's IValueChromosome: a chromosome carrying a value (speed, lifespan, tolerance...); called members only.
package forestry.api.genetics.alleles;

public record IValueChromosome<V>(String id) implements IChromosome<IValueAllele<V>> {}
