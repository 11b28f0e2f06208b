// Stand-in for Forestry's IBooleanChromosome: a yes/no chromosome (tolerates rain, cave dwelling); called members only.
package forestry.api.genetics.alleles;

public record IBooleanChromosome(String id) implements IChromosome<IBooleanAllele> {}
