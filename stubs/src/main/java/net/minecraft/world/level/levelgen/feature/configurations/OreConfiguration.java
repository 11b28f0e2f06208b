// Stand-in for Minecraft's OreConfiguration: the ore block, the stones it may replace and the vein size.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.block.state.BlockState;

public class OreConfiguration implements FeatureConfiguration {
    public static final Codec<OreConfiguration> f_67837_ = Codec.unit(() -> new OreConfiguration(List.of(), 0));
    public final List<TargetBlockState> f_161005_;
    public final int f_67839_;

    public OreConfiguration(List<TargetBlockState> targets, int size) {
        this.f_161005_ = targets;
        this.f_67839_ = size;
    }

    /** One replacement: the state that may be replaced and the ore state that replaces it. */
    public record TargetBlockState(java.util.function.Predicate<BlockState> f_161031_, BlockState f_161033_) {}
}
