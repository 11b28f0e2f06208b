// Stand-in for Forestry's IRegistryAllele: an allele naming a registered value (a flower type, an effect); called members only.
package forestry.api.genetics.alleles;

import net.minecraft.resources.ResourceLocation;

public record IRegistryAllele<V>(ResourceLocation alleleId, IRegistryChromosome<V> chromosome) implements IAllele {}
