/*
 * The crucible recipe that makes quartz slivers: a nether quartz dissolved with vitreus gives four
 * slivers. forSliver is the crucible provider: it offers the recipe only while the restoration group
 * is on and the input matches it.
 */
package me.evrimex.thaumacont.futures.expansion;

import java.util.Optional;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.evrimex.thaumacont.base.content.CrucibleRecipe;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class QuartzCrystalRecipe extends CrucibleRecipe {
    private static final JsonObject DEFINITION = JsonParser.parseString("""
            {"research": "thaumacont_futures:QUARTZ_SLIVERS", "catalyst": {"item": "minecraft:quartz"},
             "aspects": {"vitreus": 2}, "result": {"item": "thaumacont_futures:quartz_sliver", "count": 4}}
            """).getAsJsonObject();
    private static QuartzCrystalRecipe sliver;

    private QuartzCrystalRecipe() {
        super(ResourceLocation.parse("thaumacont_futures:restored/quartz_slivers"), DEFINITION);
    }

    public static Optional<CrucibleRecipe> forSliver(Level level, CrucibleRecipe.Input input) {
        if (!FutureFeatures.Group.RESTORATION.enabled()) return Optional.empty();
        if (sliver == null) sliver = new QuartzCrystalRecipe();
        return sliver.m_5818_(input, level) ? Optional.of(sliver) : Optional.empty();
    }
}
