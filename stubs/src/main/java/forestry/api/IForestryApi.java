// Stand-in for Forestry's IForestryApi: the entry to Forestry's registries; called members only.
package forestry.api;

import forestry.api.genetics.alleles.IAlleleManager;

public interface IForestryApi {
    IForestryApi INSTANCE = new IForestryApi() {
        private final IAlleleManager alleles = new IAlleleManager();

        @Override public IAlleleManager getAlleleManager() { return alleles; }
    };

    IAlleleManager getAlleleManager();
}
