/*
 * Server-side hook into each player connection's tick. For players that hold a boots flight
 * permit, it zeroes the connection's floating flag and above-ground counter before the tick runs.
 * As a result, thrust the server has allowed never builds up toward the flying check.
 */
package me.evrimex.thaumacont.engineering.mixin;

import java.lang.reflect.Field;

import me.evrimex.thaumacont.engineering.BootsNetwork;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ServerGamePacketListenerImpl.class, remap = false)
public abstract class ImpulseFlightMixin {
    /**
     * Resolved once at class load through Forge's reflection helper, which also makes the fields
     * accessible for writing.
     */
    @Unique
    private static final Field arcaneEngineering$floating =
        ObfuscationReflectionHelper.findField(ServerGamePacketListenerImpl.class, "f_9736_");

    @Unique
    private static final Field arcaneEngineering$aboveGround =
        ObfuscationReflectionHelper.findField(ServerGamePacketListenerImpl.class, "f_9737_");

    // Clears the server's floating state each tick so permitted boot thrust isn't kicked as flying
    @Inject(method = { "tick()V", "m_9933_()V" }, at = @At("HEAD"), remap = false)
    private void arcaneEngineering$authorizedThrust(CallbackInfo callback) {
        ServerGamePacketListenerImpl connection = (ServerGamePacketListenerImpl) (Object) this;
        // Players without a permit are left untouched and go through the normal movement checks.
        if (!BootsNetwork.hasFlightPermit(connection.f_9743_)) return;
        try {
            // Running at the head of tick means both values are cleared before that tick's own
            // checks read them.
            arcaneEngineering$floating.setBoolean(connection, false);
            arcaneEngineering$aboveGround.setInt(connection, 0);
        } catch (IllegalAccessException failure) {
            // A failed write becomes an unchecked exception, so the problem surfaces instead of
            // the player being silently kicked.
            throw new IllegalStateException("Cannot reset authorized impulse flight", failure);
        }
    }
}
