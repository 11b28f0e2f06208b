/*
 * Switches off this mod's own Mystical Agriculture crops while the CROPS feature group is
 * disabled. Random growth ticks and bonemeal are cancelled, and breaking the block yields only a
 * seed. All three hooks share omniverse$disabled, which checks the crop id's namespace, so crops
 * from other mods keep their normal behaviour.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import com.blakebr0.mysticalagriculture.api.crop.ICropProvider;

import java.util.List;

import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.blakebr0.mysticalagriculture.block.MysticalCropBlock", remap = false)
public abstract class MysticalFeatureCropMixin {
    /**
     * Treats the target block as an ICropProvider to read its crop. The result is true only for
     * crops in the thaumacont_omniverse namespace while the group is off. The group flag is read
     * fresh on every call rather than cached.
     */
    @Unique
    private boolean omniverse$disabled() {
        return ((ICropProvider)this).getCrop().getId().m_135827_().equals("thaumacont_omniverse") && !RevivalFeatures.Group.CROPS.enabled();
    }

    /**
     * Cancelling at HEAD skips the whole growth tick, so a disabled crop stays at its current age.
     */
    @Inject(method = {"randomTick", "m_213898_"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void omniverse$growth(BlockState state, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        if (omniverse$disabled()) ci.cancel();
    }

    /**
     * Bonemeal still reaches this method but has no effect on a disabled crop.
     */
    @Inject(method = {"performBonemeal", "m_214148_"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void omniverse$bonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state, CallbackInfo ci) {
        if (omniverse$disabled()) ci.cancel();
    }

    @Inject(method = {"getDrops", "m_49635_"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void omniverse$harvest(BlockState state, LootParams.Builder context, CallbackInfoReturnable<java.util.List<ItemStack>> ci) {
        // The loot-table result is replaced by a list holding exactly one seed stack of this crop.
        // Harvesting a disabled crop therefore returns its seed but none of the grown produce.
        if (omniverse$disabled()) ci.setReturnValue(java.util.List.of(new ItemStack(((ICropProvider)this).getCrop().getSeedsItem())));
    }
}
