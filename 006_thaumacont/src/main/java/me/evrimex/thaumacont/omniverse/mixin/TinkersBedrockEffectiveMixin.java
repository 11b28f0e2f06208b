/*
 * Makes IsEffectiveModule report a tool as effective on f_50752_ states whenever
 * BedrockMining.pick accepts that tool, matching the custom area predicate in
 * TinkersBedrockAreaMixin.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import me.evrimex.thaumacont.omniverse.compat.tinkers.BedrockMining;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import slimeknights.tconstruct.library.tools.definition.module.mining.IsEffectiveModule;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;

@Mixin(value = IsEffectiveModule.class, remap = false)
public abstract class TinkersBedrockEffectiveMixin {
    @Inject(method = "isToolEffective", at = @At("HEAD"), cancellable = true, remap = false)
    private void omniverse$bedrock(IToolStackView tool, BlockState state, CallbackInfoReturnable<Boolean> callback) {
        // Checked at HEAD, so for a matching state and tool the module's own check is skipped;
        // anything else falls through to it.
        if (state.m_60713_(Blocks.f_50752_) && BedrockMining.pick(tool)) callback.setReturnValue(true);
    }
}
