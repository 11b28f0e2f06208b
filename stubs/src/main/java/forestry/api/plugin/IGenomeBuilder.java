// Stand-in for Forestry's IGenomeBuilder: sets the default allele of each chromosome of a species; called members only.
package forestry.api.plugin;

import forestry.api.genetics.alleles.IAllele;
import forestry.api.genetics.alleles.IBooleanChromosome;
import forestry.api.genetics.alleles.IChromosome;

public interface IGenomeBuilder {
    <A extends IAllele> void set(IChromosome<A> chromosome, A allele);

    void set(IBooleanChromosome chromosome, boolean value);
}
