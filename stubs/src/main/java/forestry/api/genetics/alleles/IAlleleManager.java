// Stand-in for Forestry's IAlleleManager: the alleles of each chromosome, by id, made on first request; called members only.
package forestry.api.genetics.alleles;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public class IAlleleManager {
    private final Map<ResourceLocation, IRegistryAllele<?>> alleles = new ConcurrentHashMap<>();

    /** The allele of that id on that chromosome, registered with it the first time it is asked for. */
    @SuppressWarnings("unchecked")
    public <V> IRegistryAllele<V> registryAllele(ResourceLocation id, IRegistryChromosome<V> chromosome) {
        return (IRegistryAllele<V>) alleles.computeIfAbsent(id, key -> new IRegistryAllele<V>(key, chromosome));
    }
}
