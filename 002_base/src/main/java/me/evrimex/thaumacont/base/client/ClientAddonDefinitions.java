/*
 * Compares the server's fingerprint of the addon wand and focus definitions with the client's own.
 * When they differ the two sides disagree about rods, caps or focus upgrades, and the player is
 * told so once per connection.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.network.AddonDefinitionsPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;

public final class ClientAddonDefinitions {
    private ClientAddonDefinitions() {
    }

    public static void receive(AddonDefinitionsPacket packet, Connection source) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.m_91403_() == null || minecraft.m_91403_().m_104910_() != source) return;
        if (!packet.fingerprint().equals(AddonDefinitionsPacket.fingerprintNow()))
            minecraft.f_91074_.m_5661_(Component.m_237115_("thaumacontinuum.addon_definitions.mismatch").m_130940_(ChatFormatting.RED), false);
    }
}
