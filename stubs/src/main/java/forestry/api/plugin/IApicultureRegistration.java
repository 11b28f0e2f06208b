// Stand-in for Forestry's IApicultureRegistration: where a plugin registers bee species and flower types; called members only.
package forestry.api.plugin;

import forestry.api.apiculture.IFlowerType;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;

public interface IApicultureRegistration {
    IBeeSpeciesBuilder registerSpecies(ResourceLocation id, String genus, String species, boolean dominant, TextColor outline);

    void registerFlowerType(ResourceLocation id, IFlowerType type);
}
