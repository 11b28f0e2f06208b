/*
 * Exposes the blockState and meltRate fields of Ex Deorum's JEI CrucibleHeatSourceRecipe, so
 * ExDeorumHeatDisplayMixin can read them from the recipe object it receives as a coerced Object.
 */
package me.evrimex.thaumacont.futures.mixin;

import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

@Pseudo
@Mixin(targets = "thedarkcolour.exdeorum.compat.jei.CrucibleHeatSourceRecipe", remap = false)
public interface ExDeorumHeatRecipeAccessor {
    @Accessor("blockState")
    BlockState futures$blockState();

    @Accessor("meltRate")
    int futures$meltRate();
}
