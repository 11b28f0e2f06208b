/*
 * Tells a joining client (id 22) the fingerprint of the server's wand rods, caps and focus
 * upgrades, which data packs and addons can extend; a client whose own definitions differ cannot
 * craft or read wands the same way. fingerprintNow computes it once the definitions are checked.
 */
package me.evrimex.thaumacont.base.network;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

import me.evrimex.thaumacont.base.content.FocusUpgrade;
import me.evrimex.thaumacont.base.content.WandParts;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

public record AddonDefinitionsPacket(String fingerprint) {
    private static volatile String current;

    public AddonDefinitionsPacket { if (!fingerprint.matches("[0-9a-f]{64}")) throw new IllegalArgumentException("Invalid definition fingerprint"); }

    /** The SHA-256 of every rod, cap and focus upgrade definition, in their order. */
    public static String fingerprintNow() {
        StringBuilder text = new StringBuilder();
        for (WandParts.Rod rod : WandParts.Rod.values()) text.append("rod ").append(rod.tag).append(' ').append(rod.item).append(' ').append(rod.regenerates).append('\n');
        for (WandParts.Cap cap : WandParts.Cap.values()) text.append("cap ").append(cap.tag).append(' ').append(cap.item).append(' ').append(cap.craftCost).append(' ').append(cap.costMultiplier).append('\n');
        for (FocusUpgrade upgrade : FocusUpgrade.values()) text.append("upgrade ").append(upgrade.id).append(' ').append(upgrade.key).append(' ').append(upgrade.aspects).append('\n');
        try {
            current = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException impossible) {
            throw new IllegalStateException(impossible);
        }
        return current;
    }

    /** Sends the fingerprint to a player who logs in. */
    public static void sync(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
            TCNetwork.CHANNEL.send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
                    new AddonDefinitionsPacket(current != null ? current : fingerprintNow()));
    }

    public void encode(FriendlyByteBuf buffer) { buffer.m_130072_(fingerprint, 64); }

    public static AddonDefinitionsPacket decode(FriendlyByteBuf buffer) {
        var value = new AddonDefinitionsPacket(buffer.m_130136_(64));
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing definitions data");
        return value;
    }
}
