/*
 * Rewrites the saved block-entity id of the old convenient essentia tube to this mod's id before
 * BlockEntity.loadStatic reads the tag. Tubes saved under the old id then load as this mod's block
 * entity.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BlockEntity.class, remap = false)
public abstract class LegacyConvenientTubeMixin {
    /**
     * require = 1 makes mixin application fail outright if neither method name is found, rather
     * than silently skipping the migration.
     */
    @Inject(method = {"loadStatic", "m_155241_"}, at = @At("HEAD"), require = 1)
    private static void omniverse$migrateTube(BlockPos position, BlockState state, CompoundTag tag, CallbackInfoReturnable<BlockEntity> result) {
        // The tag is edited in place at HEAD, so the rest of loadStatic sees the new id. Any other
        // id is left untouched.
        if ("thaumacontinuum:convenient_essentia_tube".equals(tag.m_128461_("id"))) tag.m_128359_("id", "thaumacont_omniverse:convenient_essentia_tube");
    }
}
