/*
 * Sends one FirstGameplayInput to the server per login. It fires on the first key or mouse press
 * that matches one of nine option key mappings while the player is in play.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.platform.InputConstants;

import me.evrimex.thaumacont.base.network.FirstGameplayInput;
import me.evrimex.thaumacont.base.network.TCNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public final class WarpLoginInput {
    /**
     * Cleared on each login and set only once the packet is sent.
     */
    private static boolean sent;
    private WarpLoginInput() {}

    @SubscribeEvent
    public static void login(ClientPlayerNetworkEvent.LoggingIn event) { sent = false; }

    @SubscribeEvent
    public static void key(InputEvent.Key event) {
        // Only presses count; repeats and releases are ignored.
        if (!sent && event.getAction() == GLFW.GLFW_PRESS) pressed(InputConstants.m_84827_(event.getKey(), event.getScanCode()));
    }

    @SubscribeEvent
    public static void mouse(InputEvent.MouseButton.Pre event) { if (!sent && event.getAction() == GLFW.GLFW_PRESS) pressed(InputConstants.Type.MOUSE.m_84895_(event.getButton())); }

    private static void pressed(InputConstants.Key key) {
        // Requires a player, no open screen, a null m_91265_ and a true m_91600_. A press that
        // fails these checks leaves sent false, so a later press can still trigger the send.
        Minecraft minecraft = Minecraft.m_91087_(); if (minecraft.f_91074_ == null || minecraft.f_91080_ != null || minecraft.m_91265_() != null || !minecraft.f_91067_.m_91600_()) return;
        Options options = minecraft.f_91066_;
        if (options.f_92085_.isActiveAndMatches(key) || options.f_92087_.isActiveAndMatches(key) || options.f_92086_.isActiveAndMatches(key) || options.f_92088_.isActiveAndMatches(key) || options.f_92089_.isActiveAndMatches(key) || options.f_92090_.isActiveAndMatches(key) || options.f_92091_.isActiveAndMatches(key) || options.f_92096_.isActiveAndMatches(key) || options.f_92095_.isActiveAndMatches(key)) { TCNetwork.CHANNEL.sendToServer(new FirstGameplayInput()); sent = true; }
    }
}
