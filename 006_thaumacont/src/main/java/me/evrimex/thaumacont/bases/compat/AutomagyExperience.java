/*
 * Draws experience from an ExperienceJarBlockEntity through extractExperience and yields 0 for any
 * other kind of block entity.
 */
package me.evrimex.thaumacont.bases.compat;

import me.evrimex.thaumacont.automagy.content.ExperienceJarBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntity;

public class AutomagyExperience {
    public static int extract(BlockEntity tile, int maximum){
        return tile instanceof ExperienceJarBlockEntity jar ? jar.extractExperience(maximum, false) : 0;
    }
}
