// Stand-in for Forestry's IBeeSpeciesBuilder: describes one bee species as it is registered; called members only.
package forestry.api.plugin;

import forestry.api.core.HumidityType;
import forestry.api.core.TemperatureType;
import java.util.function.Consumer;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.item.ItemStack;

/**
 * Each method returns an IBeeSpeciesBuilder, letting calls chain in one expression.
 */
public interface IBeeSpeciesBuilder {
    IBeeSpeciesBuilder setBody(TextColor color);

    IBeeSpeciesBuilder setGlint(boolean glint);

    IBeeSpeciesBuilder setSecret(boolean secret);

    IBeeSpeciesBuilder setTemperature(TemperatureType temperature);

    IBeeSpeciesBuilder setHumidity(HumidityType humidity);

    IBeeSpeciesBuilder setGenome(Consumer<IGenomeBuilder> genome);

    IBeeSpeciesBuilder addProduct(ItemStack product, float chance);

    IBeeSpeciesBuilder addSpecialty(ItemStack specialty, float chance);
}
