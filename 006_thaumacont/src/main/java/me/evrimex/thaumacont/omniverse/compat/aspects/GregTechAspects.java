/*
 * Aspects of GregTech's material items, by the form they take: ingots, plates, dusts, gears,
 * rods and raw ores. Other GregTech items keep whatever the other providers give.
 */
package me.evrimex.thaumacont.omniverse.compat.aspects;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.registries.ForgeRegistries;

public final class GregTechAspects
{
    private GregTechAspects() {}

    public static void setup()
    {
        Map<String, Map<String, Integer>> rows = new LinkedHashMap<>();
        rows.put("forge:ingots", Map.of("metallum", 4));
        rows.put("forge:plates", Map.of("metallum", 3, "fabrico", 1));
        rows.put("forge:gears", Map.of("metallum", 6, "machina", 2));
        rows.put("forge:rods", Map.of("metallum", 2, "instrumentum", 1));
        rows.put("forge:dusts", Map.of("perditio", 1, "metallum", 2));
        rows.put("forge:raw_materials", Map.of("metallum", 3, "terra", 1));
        TagAspects.register("thaumacont_omniverse:gregtech", stack -> "gtceu".equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135827_()), rows);
    }
}
