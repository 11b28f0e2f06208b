/*
 * The add-on's switches as a server reads them: the revival features gate the higher cell tiers
 * (the extended ones only with 256k), their items and recipes, and the recipe condition; the
 * legacy crafting names and the always-off ampoule.
 */
package me.evrimex.thaumacont.energistics;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.api.config.FeatureRecipes;
import me.evrimex.thaumacont.base.api.config.FeatureSetting;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class EnergisticsConfigTest {
    static boolean condition(String feature) {
        JsonObject json = new JsonObject();
        json.addProperty("feature", feature);
        return RecipeConfig.SERIALIZER.read(json).test(null);
    }

    @Test
    void theFeatureSwitchesGateCellTiersTheirItemsAndRecipes() {
        BaseServer.server();
        var cells = RevivalFeatures.CELLS_256K.setting;
        var extended = RevivalFeatures.EXTENDED_CELLS.setting;
        ResourceLocation recipe = ResourceLocation.parse("thaumacont_energistics:essentia_cell_256k");
        try {
            cells.set(FeatureSetting.FALSE);
            extended.set(FeatureSetting.TRUE);
            assertFalse(RecipeConfig.itemEnabled("essentia_cell_256k"));
            assertFalse(RecipeConfig.itemEnabled("storage_component_4096k"));
            assertFalse(condition("extended_cells"));
            assertFalse(FeatureRecipes.enabled(recipe));
            assertTrue(RecipeConfig.itemEnabled("essentia_cell_64k"));
            cells.set(FeatureSetting.TRUE);
            assertTrue(RecipeConfig.itemEnabled("storage_component_4096k"));
            assertTrue(condition("extended_cells"));
            assertTrue(FeatureRecipes.enabled(recipe));
        } finally {
            cells.set(FeatureSetting.DEFAULT);
            extended.set(FeatureSetting.DEFAULT);
        }
        assertFalse(RecipeConfig.itemEnabled("essentia_ampoule"));
        assertTrue(condition("thaumcraft_facades"));
        assertFalse(condition("no_such_switch"));
    }
}
