/*
 * Aspects of AllTheModium's metals (allthemodium, vibranium and unobtainium in every form). The metals carry metal and earth and, rising with the
 * tier, power and the strange; a block holds nine times an ingot, a nugget a ninth (at least one).
 * It registers whether or not AllTheModium is loaded; without it no stack matches.
 */
package me.evrimex.thaumacont.omniverse.compat.aspects;

import java.util.Map;
import java.util.Optional;

import me.evrimex.thaumacont.base.api.aspects.ItemAspectProviders;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class AtmDynamicAspects
{
    private static final Map<String, Map<String, Integer>> METALS = Map.of(
            "allthemodium", Map.of("metallum", 6, "terra", 2, "potentia", 2),
            "vibranium", Map.of("metallum", 6, "terra", 2, "potentia", 4),
            "unobtainium", Map.of("metallum", 6, "terra", 2, "alienis", 4));

    private AtmDynamicAspects() {}

    /** How many ingots' worth a form holds, in ninths: ingot 9, block 81, nugget 1. */
    static int ninths(String path)
    {
        if (path.endsWith("_block")) return 81;
        if (path.endsWith("_nugget")) return 1;
        return 9;
    }

    public static void setup()
    {
        ItemAspectProviders.register("thaumacont_omniverse:atm", 50, query -> {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(query.stack().m_41720_());
            if (id == null || !id.m_135827_().equals("allthemodium")) return ItemAspectProviders.Resolution.pass();
            for (Map.Entry<String, Map<String, Integer>> metal : METALS.entrySet())
            {
                if (!id.m_135815_().startsWith(metal.getKey())) continue;
                int ninths = ninths(id.m_135815_());
                AspectAmounts aspects = new AspectAmounts();
                metal.getValue().forEach((aspect, amount) -> aspects.add(query.access().catalog().require(aspect), Math.max(1, amount * ninths / 9)));
                return ItemAspectProviders.Resolution.handled(Optional.of(aspects));
            }
            return ItemAspectProviders.Resolution.pass();
        });
    }
}
