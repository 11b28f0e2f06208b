/*
 * Aspects of Tinkers' Construct tools and parts: modifiable tools are tools and weapons, their
 * parts metal and craft.
 */
package me.evrimex.thaumacont.omniverse.compat.aspects;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.registries.ForgeRegistries;

public final class TinkersAspects
{
    private TinkersAspects() {}

    public static void setup()
    {
        Map<String, Map<String, Integer>> rows = new LinkedHashMap<>();
        rows.put("tconstruct:modifiable/melee", Map.of("telum", 4, "instrumentum", 2));
        rows.put("tconstruct:modifiable/harvest", Map.of("instrumentum", 4, "perfodio", 2));
        rows.put("tconstruct:modifiable/armor", Map.of("tutamen", 4, "instrumentum", 1));
        rows.put("tconstruct:parts", Map.of("metallum", 2, "fabrico", 1));
        TagAspects.register("thaumacont_omniverse:tinkers", stack -> "tconstruct".equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135827_()), rows);
    }
}
