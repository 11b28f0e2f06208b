/*
 * Calls WorldNamespaceMigration.open with the value of m_78283_(LevelResource.f_78182_) before the
 * world's level data is decoded, both for the data configuration or data tag reads and for the
 * additional save data read.
 */
package me.evrimex.thaumacont.base.mixin;

import me.evrimex.thaumacont.base.migration.WorldNamespaceMigration;

import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = LevelStorageSource.LevelStorageAccess.class, remap = false)
public abstract class WorldNamespaceMixin {
    /**
     * Each of these four names triggers open at HEAD, so one world access may call open several
     * times, once per entry into these methods.
     */
    @Inject(
        method = {
            "getDataConfiguration",
            "m_247706_",
            "getDataTag",
            "m_246049_"
        },
        at = @At("HEAD"),
        remap = false
    )
    private void continuum$beforeWorldDecode(CallbackInfoReturnable<?> result) {
        LevelStorageSource.LevelStorageAccess access = (LevelStorageSource.LevelStorageAccess) (Object) this;
        WorldNamespaceMigration.open(access.m_78283_(LevelResource.f_78182_));
    }

    /**
     * Same call at the start of readAdditionalLevelSaveData, so that read also happens only after
     * open.
     */
    @Inject(method = "readAdditionalLevelSaveData", at = @At("HEAD"), remap = false)
    private void continuum$beforeForgeSnapshot(CallbackInfo ci) {
        LevelStorageSource.LevelStorageAccess access = (LevelStorageSource.LevelStorageAccess) (Object) this;
        WorldNamespaceMigration.open(access.m_78283_(LevelResource.f_78182_));
    }
}
