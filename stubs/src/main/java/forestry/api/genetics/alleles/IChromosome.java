// Stand-in for Forestry's IChromosome: a gene slot of a genome, taking alleles of one kind; called members only.
package forestry.api.genetics.alleles;

public interface IChromosome<A extends IAllele> {
    String id();
}
