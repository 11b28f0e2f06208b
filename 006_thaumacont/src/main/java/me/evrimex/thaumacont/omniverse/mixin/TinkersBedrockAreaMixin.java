/*
 * Replaces the block predicate that BoxAOEIterator.calculate uses to pick which positions in the
 * box a tool affects. TRANSFORM matches, or cases where BedrockMining rejects the dimension or the
 * tool, keep the default predicate. Otherwise a custom predicate accepts f_50752_ blocks only when
 * BedrockMining.allowed agrees, and judges other blocks by the checks written out below.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import java.util.function.Predicate;

import me.evrimex.thaumacont.omniverse.compat.tinkers.BedrockMining;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import slimeknights.tconstruct.library.tools.definition.module.aoe.AreaOfEffectIterator;
import slimeknights.tconstruct.library.tools.definition.module.aoe.BoxAOEIterator;
import slimeknights.tconstruct.library.tools.definition.module.mining.IsEffectiveToolHook;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;

@Mixin(value = BoxAOEIterator.class, remap = false)
public abstract class TinkersBedrockAreaMixin {
    @Redirect(method = "calculate", at = @At(value = "INVOKE", target = "Lslimeknights/tconstruct/library/tools/definition/module/aoe/AreaOfEffectIterator;defaultBlockPredicate(Lslimeknights/tconstruct/library/tools/nbt/IToolStackView;Lnet/minecraft/world/item/context/UseOnContext;Lslimeknights/tconstruct/library/tools/definition/module/aoe/AreaOfEffectIterator$AOEMatchType;)Ljava/util/function/Predicate;"), remap = false)
    private static Predicate<BlockPos> omniverse$bedrock(IToolStackView tool, UseOnContext context, AreaOfEffectIterator.AOEMatchType type) {
        // The default is built first so it can be returned unchanged; the custom predicate never
        // delegates to it.
        var base = AreaOfEffectIterator.defaultBlockPredicate(tool, context, type);
        Level level = context.m_43725_();
        return type == AreaOfEffectIterator.AOEMatchType.TRANSFORM || !BedrockMining.dimension(level) || !BedrockMining.pick(tool) ? base : pos -> {
            // Positions failing the m_46805_ check or the m_6857_ m_61937_ check are rejected
            // before any block state is read.
            if (!level.m_46805_(pos) || !level.m_6857_().m_61937_(pos)) return false;
            BlockState state = level.m_8055_(pos);
            // Other blocks must fail m_60795_, have an m_60800_ value of zero or more (so -1
            // rejects them) and be blocks the tool is effective on.
            return state.m_60713_(Blocks.f_50752_)
                    ? BedrockMining.allowed(tool, level, pos)
                    : !state.m_60795_() && state.m_60800_(level, pos) >= 0 && IsEffectiveToolHook.isEffective(tool, state);
        };
    }
}
