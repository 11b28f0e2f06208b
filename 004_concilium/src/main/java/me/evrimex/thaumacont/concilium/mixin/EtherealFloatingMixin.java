/*
 * Keeps ethereal players from being treated as floating. noBlocksAround is answered with false for
 * them, so the server's check for players hovering with no nearby blocks never counts them as
 * airborne. All other entities, and players who are not active, get the unchanged result.
 */
package me.evrimex.thaumacont.concilium.mixin;

import me.evrimex.thaumacont.concilium.EtherealState;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ServerGamePacketListenerImpl.class, remap = false)
public abstract class EtherealFloatingMixin {
    @Inject(method = { "noBlocksAround(Lnet/minecraft/world/entity/Entity;)Z", "m_9793_(Lnet/minecraft/world/entity/Entity;)Z" },
        at = @At("HEAD"), cancellable = true, require = 1)
    private void concilium$hover(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // EtherealState.active decides per call, so the override ends as soon as that state turns
        // off.
        if (entity instanceof Player player && EtherealState.active(player)) cir.setReturnValue(false);
    }
}
