// Stand-in for Forestry's IForestryPlugin: an add-on that Forestry asks for its genetics and bees; called members only.
package forestry.api.plugin;

import net.minecraft.resources.ResourceLocation;

public interface IForestryPlugin {
    ResourceLocation id();

    default void registerGenetics(IGeneticRegistration genetics) {}

    default void registerApiculture(IApicultureRegistration apiculture) {}
}
