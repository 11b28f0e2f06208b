/*
 * Wraps the block color that Quark's greener grass module builds, so blocks in the AncientForest
 * biome use the dirt color passed to getConvulsedColor while all other blocks keep Quark's color.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import java.util.function.BooleanSupplier;

import me.evrimex.thaumacont.omniverse.expansion.AncientForest;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "org.violetmoon.quark.content.client.module.GreenerGrassModule$Client", remap = false)
public abstract class QuarkAncientForestColorsMixin {
    /**
     * The replacement lambda checks the biome on every tint lookup, not once when the color is
     * built.
     */
    @Inject(method = "getConvulsedColor", at = @At("RETURN"), cancellable = true)
    private void omniverse$legacyPalette(BlockColor dirt, BooleanSupplier active, CallbackInfoReturnable<BlockColor> callback) {
        BlockColor greener = callback.getReturnValue();
        // Inside the Ancient Forest the original color is used instead of Quark's greener one
        callback.setReturnValue((state, level, pos, tintIndex) -> {
            // Any null among level, pos or the client level falls back to Quark's color; the biome
            // is read from the client world, not from the level argument.
            ClientLevel clientLevel = Minecraft.m_91087_().f_91073_;
            return level != null && pos != null && clientLevel != null
                    && clientLevel.m_204166_(pos).m_203565_(AncientForest.BIOME)
                    ? dirt.m_92566_(state, level, pos, tintIndex)
                    : greener.m_92566_(state, level, pos, tintIndex);
        });
    }
}
