// Stand-in for Forestry's MutationManager: the mutations of one kind of organism, looked up by parents; called members only.
package forestry.core.genetics;

import forestry.api.genetics.IMutation;
import forestry.api.genetics.ISpecies;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;

public class MutationManager<S extends ISpecies<?>> {
    private final List<IMutation<S>> mutations;

    public MutationManager(List<IMutation<S>> mutations) { this.mutations = List.copyOf(mutations); }

    public List<IMutation<S>> getAllMutations() { return mutations; }

    /** The mutations of these two parents, in either order. */
    public ObjectArrayList<IMutation<S>> getCombinations(S first, S second) {
        ObjectArrayList<IMutation<S>> found = new ObjectArrayList<>();
        for (IMutation<S> mutation : mutations)
            if (mutation.getFirstParent() == first && mutation.getSecondParent() == second
                    || mutation.getFirstParent() == second && mutation.getSecondParent() == first) found.add(mutation);
        return found;
    }

    /** The mutations that have this species as a parent. */
    public List<IMutation<S>> getMutationsFrom(S species) {
        List<IMutation<S>> found = new ArrayList<>();
        for (IMutation<S> mutation : mutations)
            if (mutation.getFirstParent() == species || mutation.getSecondParent() == species) found.add(mutation);
        return found;
    }
}
