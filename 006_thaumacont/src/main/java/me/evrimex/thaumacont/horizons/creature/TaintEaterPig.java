/*
 * The taint-eater pig: every two seconds it eats one tainted block within three blocks, leaving
 * dirt in its place.
 */
package me.evrimex.thaumacont.horizons.creature;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A pig subtype that, every 40 ticks where f_46443_ is false, scans the 7 by 7 by 7 cube around
 * its position. It replaces the first tainted block it finds with dirt and ends that round.
 */
public class TaintEaterPig extends Pig {
    public TaintEaterPig(EntityType<? extends TaintEaterPig> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 10.0).m_22268_(Attributes.f_22279_, 0.25);
    }

    static boolean tainted(Level level, BlockPos pos) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_());
        // Both checks must pass: the namespace must be thaumacontinuum and the path must begin
        // with taint. A block from another namespace with a taint path is not counted.
        return id != null && id.m_135827_().equals("thaumacontinuum") && id.m_135815_().startsWith("taint");
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // f_19797_ % 40 lets one tick in forty through, two seconds at twenty ticks a second;
        // f_46443_ keeps block changes to one side.
        if (m_9236_().f_46443_ || f_19797_ % 40 != 0) return;
        // Offsets of -3..3 on each axis give 343 positions, the pig's own block included; the
        // iteration order decides which tainted block is eaten first.
        for (BlockPos pos : BlockPos.m_121940_(m_20183_().m_7918_(-3, -3, -3), m_20183_().m_7918_(3, 3, 3))) {
            if (tainted(m_9236_(), pos)) {
                m_9236_().m_7731_(pos.m_7949_(), Blocks.f_50493_.m_49966_(), 3);
                // Returning after the first replacement keeps each round to at most one block.
                return;
            }
        }
    }
}
