/*
 * Aura effects on other mods' blocks: fabrico cools an overheated golem workbench of Automagy by
 * 700 heat, and herba grows an infused crop of Tinkerer by one random tick. Both work on the block
 * entity's saved data and the block's own growth, so they need nothing of those mods' classes.
 */
package me.evrimex.thaumacont.gadomancy.aura;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.registries.ForgeRegistries;

public final class AuraCompat {
    public static final int OVERHEATED = 1200, COOLING = 700;

    public static void coolWorkbench(ServerLevel level, BlockPos pos) {
        if (!new ResourceLocation("thaumacont_automagy", "golem_workbench").equals(ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_()))) return;
        var workbench = level.m_7702_(pos);
        if (workbench == null) return;
        CompoundTag tag = workbench.m_187482_();
        if (tag.m_128451_("Heat") <= OVERHEATED) return;
        tag.m_128405_("Heat", Math.max(0, tag.m_128451_("Heat") - COOLING));
        workbench.m_142466_(tag);
        workbench.m_6596_();
    }

    public static void growCrop(ServerLevel level, BlockPos pos) {
        var state = level.m_8055_(pos);
        if (new ResourceLocation("thaumacont_tinkerer", "infused_crop").equals(ForgeRegistries.BLOCKS.getKey(state.m_60734_()))) {
            state.m_222972_(level, pos, level.f_46441_);
        }
    }

    private AuraCompat() {
    }
}
