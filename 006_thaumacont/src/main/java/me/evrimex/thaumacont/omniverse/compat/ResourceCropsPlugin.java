/*
 * Registers Mystical Agriculture resource crops from the bundled renewables.json, turning each
 * entry whose source mod is loaded into one crop named omniverse_<name>. All of them switch off
 * once the config is loaded with the CROPS group disabled. After all crops exist, the primordial
 * pearl crop is moved to tier 6 of MA Additions when that mod is present.
 */
package me.evrimex.thaumacont.omniverse.compat;

import com.blakebr0.mysticalagriculture.api.IMysticalAgriculturePlugin;
import com.blakebr0.mysticalagriculture.api.MysticalAgriculturePlugin;
import com.blakebr0.mysticalagriculture.api.crop.Crop;
import com.blakebr0.mysticalagriculture.api.crop.CropTextures;
import com.blakebr0.mysticalagriculture.api.crop.CropTier;
import com.blakebr0.mysticalagriculture.api.crop.CropType;
import com.blakebr0.mysticalagriculture.api.lib.LazyIngredient;
import com.blakebr0.mysticalagriculture.api.lib.PluginConfig;
import com.blakebr0.mysticalagriculture.api.registry.ICropRegistry;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

@MysticalAgriculturePlugin
public final class ResourceCropsPlugin implements IMysticalAgriculturePlugin {
    @Override
    public void configure(PluginConfig config) {
        config.setModId("thaumacont_omniverse");
    }

    @Override
    public void onPostRegisterCrops(ICropRegistry registry) {
        // With MA Additions present, the primordial pearl crop moves to its tier 6.
        if (!ModList.get().isLoaded("mysticalagradditions")) return;
        var crop = registry.getCropByName("omniverse_primordial_pearl");
        var tier = registry.getTierById(ResourceLocation.parse("mysticalagradditions:6"));
        // If either the crop or the tier cannot be found, the crop keeps the tier it was
        // registered with.
        if (crop != null && tier != null) crop.setTier(tier);
    }

    @Override
    public void onRegisterCrops(ICropRegistry registry) {
        // A missing resource fails fast with a NullPointerException; try-with-resources closes the
        // reader on every path.
        try (var reader = new InputStreamReader(Objects.requireNonNull(getClass()
            .getResourceAsStream("/thaumacont_omniverse/renewables.json")), StandardCharsets.UTF_8)) {
            for (var element : JsonParser.parseReader(reader).getAsJsonArray()) {
                var data = element.getAsJsonObject();
                // Entries for mods that aren't loaded are skipped silently, so the file can list
                // optional integrations.
                if (!ModList.get().isLoaded(data.get("mod").getAsString())) continue;

                var name = "omniverse_" + data.get("name").getAsString();
                // A repeated name aborts loading instead of letting one crop shadow another.
                if (registry.getCropByName(name) != null)
                    throw new IllegalStateException("Resource crop name already registered: " + name);
                // Only tiers 2 through 5 are accepted; e.g. tier 1 or 6 throws.
                var tier = switch (data.get("tier").getAsInt()) {
                    case 2 -> CropTier.TWO;
                    case 3 -> CropTier.THREE;
                    case 4 -> CropTier.FOUR;
                    case 5 -> CropTier.FIVE;
                    default -> throw new IllegalArgumentException("Unsupported resource crop tier");
                };
                var textures = new CropTextures(CropTextures.FLOWER_INGOT_BLANK,
                    CropTextures.ESSENCE_GEM_BLANK);
                var crop = new Crop(ResourceLocation.fromNamespaceAndPath("thaumacont_omniverse", name),
                    tier, CropType.RESOURCE, textures, data.get("color").getAsInt(),
                    LazyIngredient.item(data.get("item").getAsString())) {
                    @Override public boolean isEnabled() {
                        // Before the config has loaded, only the inherited check applies, so crops
                        // count as enabled during registration.
                        return super.isEnabled() && (!RevivalFeatures.CONFIG.loaded() || RevivalFeatures.Group.CROPS.enabled());
                    }
                };
                if (tier == CropTier.FIVE) crop.setBaseSecondaryChance(0.0);
                // Only the presence of a fragment key matters, not its value.
                if (data.has("fragment")) crop.setHasEffect(true);
                registry.register(crop);
            }
        } catch (IOException exception) {
            // Only read errors are wrapped here; malformed JSON surfaces as Gson's own unchecked
            // exception.
            throw new IllegalStateException("Cannot read Omniverse crop definitions", exception);
        }
    }
}
