// Stand-in for Forestry's MutationsRegistration: the mutations that give one species, added by partner; called members only.
package forestry.apiimpl.plugin;

import com.google.common.base.Preconditions;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class MutationsRegistration {
    private final ResourceLocation speciesId;
    private final Map<ResourceLocation, Float> partners = new LinkedHashMap<>();

    public MutationsRegistration(ResourceLocation speciesId) { this.speciesId = speciesId; }

    /** Adds a mutation with this partner at this chance; a species may not mutate with itself. */
    public void add(ResourceLocation partner, float chance) {
        Preconditions.checkArgument(!partner.equals(speciesId), (Object) "Species cannot mutate with itself");
        partners.put(partner, chance);
    }

    /** The chance with this partner. */
    public float get(ResourceLocation partner) {
        Preconditions.checkArgument(!partner.equals(speciesId), (Object) "Species cannot mutate with itself");
        return partners.getOrDefault(partner, 0F);
    }
}
