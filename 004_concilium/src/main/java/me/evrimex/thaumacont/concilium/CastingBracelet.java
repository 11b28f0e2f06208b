/*
 * The casting bracelet: a curio that casts a wand focus. setup makes its research available when
 * Curios is installed.
 */
package me.evrimex.thaumacont.concilium;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;

import net.minecraftforge.fml.ModList;

public final class CastingBracelet {
    public static void setup() { ResearchCategories.registerEnablement("thaumacont_concilium:CASTINGBRACELET", () -> ModList.get().isLoaded("curios")); }

    private CastingBracelet() {}
}
