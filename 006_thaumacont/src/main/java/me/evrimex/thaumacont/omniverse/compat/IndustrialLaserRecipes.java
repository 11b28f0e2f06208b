/*
 * Industrial Foregoing integration: the laser drill's ore recipes for the thaumic ores ship as
 * optional data (data/thaumacont_omniverse/optional_recipes/industrialforegoing/<ore>.json) and
 * are put back into the recipe manager after every reload under
 * thaumacont_omniverse:expansion/laser/<ore>, while the industrial group is on. A recipe already
 * loaded under that id stays; an ore without bundled data is skipped.
 */
package me.evrimex.thaumacont.omniverse.compat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonParser;

import me.evrimex.thaumacont.base.content.LegacyOreBlock;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;

public final class IndustrialLaserRecipes
{
    private IndustrialLaserRecipes() {}

    public static void restoreOreOutputs(RecipeManager manager)
    {
        if (!RevivalFeatures.Group.INDUSTRIAL.enabled()) return;
        Map<ResourceLocation, Recipe<?>> all = new LinkedHashMap<>();
        manager.m_44051_().forEach(recipe -> all.put(recipe.m_6423_(), recipe));
        int before = all.size();
        for (int index = 0; index < 8; index++)
        {
            String ore = LegacyOreBlock.path(index);
            ResourceLocation id = new ResourceLocation("thaumacont_omniverse", "expansion/laser/" + ore);
            if (all.containsKey(id)) continue;
            try (InputStream input = IndustrialLaserRecipes.class.getResourceAsStream("/data/thaumacont_omniverse/optional_recipes/industrialforegoing/" + ore + ".json"))
            {
                if (input != null) all.put(id, RecipeManager.m_44045_(id, JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject()));
            }
            catch (IOException e)
            {
                throw new UncheckedIOException(e);
            }
        }
        if (all.size() != before) manager.m_44024_(all.values());
    }
}
