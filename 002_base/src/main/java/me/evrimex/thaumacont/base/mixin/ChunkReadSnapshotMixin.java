/*
 * Wraps ChunkStorage.read at RETURN, replacing the future the original produced with a derived
 * future that copies the tag once it completes.
 */
package me.evrimex.thaumacont.base.mixin;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.storage.ChunkStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands out a copy of every chunk tag read, so callers never share the tag instance held by the storage.
 */
@Mixin(value = ChunkStorage.class, remap = false)
public abstract class ChunkReadSnapshotMixin {
    /**
     * Both the readable and the SRG descriptors are listed, so the injection binds under either
     * naming.
     */
    @Inject(method = {
            "read(Lnet/minecraft/world/level/ChunkPos;)Ljava/util/concurrent/CompletableFuture;",
            "m_223454_(Lnet/minecraft/world/level/ChunkPos;)Ljava/util/concurrent/CompletableFuture;"
    }, at = @At("RETURN"), remap = false, cancellable = true)
    private void thaumcraft$readSnapshot(ChunkPos pos, CallbackInfoReturnable<CompletableFuture<Optional<CompoundTag>>> callback) {
        // thenApply keeps the read asynchronous. An empty Optional stays empty, and a failed
        // original future makes the derived one fail in the same way without any copy being made.
        callback.setReturnValue(callback.getReturnValue().thenApply(tag -> tag.map(CompoundTag::m_6426_)));
    }
}
