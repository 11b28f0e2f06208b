/*
 * Lets OriginalResourceScreen hold back the client's first screen: when beforeInitialScreen
 * returns true, setInitialScreen is cancelled, and the callback it was given runs the method
 * again.
 */
package me.evrimex.thaumacont.base.mixin;

import com.mojang.realmsclient.client.RealmsClient;

import me.evrimex.thaumacont.base.client.OriginalResourceScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.GameConfig;
import net.minecraft.server.packs.resources.ReloadInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Minecraft.class, remap = false)
public abstract class StartupDownloadsMixin {
    /**
     * Calls through this shadow reach the real setInitialScreen; the AssertionError body is never
     * used.
     */
    @Shadow(aliases = "m_278684_")
    private void setInitialScreen(RealmsClient realms, ReloadInstance reloading, GameConfig.QuickPlayData quickPlay) {
        throw new AssertionError();
    }

    @Inject(method = {"setInitialScreen", "m_278684_"}, at = @At("HEAD"), cancellable = true)
    private void tc4$waitForDownloads(
            RealmsClient realms,
            ReloadInstance reloading,
            GameConfig.QuickPlayData quickPlay,
            CallbackInfo callback
    ) {
        // The rerun passes through this injection again with the same arguments, so
        // beforeInitialScreen decides once more whether to cancel it.
        if (OriginalResourceScreen.beforeInitialScreen(
                () -> setInitialScreen(realms, reloading, quickPlay)
        )) callback.cancel();
    }
}
