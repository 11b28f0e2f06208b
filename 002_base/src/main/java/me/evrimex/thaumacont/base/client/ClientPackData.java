/*
 * Routes a PackDataPacket to the first PackDataTable whose directory matches and which is
 * synchronized to the client, and that table takes the rows. Packets for unknown or unsynchronized
 * directories are dropped. On logout every table's client copy is cleared.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.api.data.PackDataTable;
import me.evrimex.thaumacont.base.network.PackDataPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Applies pack data rows sent by the server; client copies are cleared on logout. */
@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public final class ClientPackData {
    private ClientPackData() { }

    public static void receive(PackDataPacket packet, Connection connection) {
        ClientPacketListener listener = Minecraft.m_91087_().m_91403_();
        // Drops the packet when there is no listener or it belongs to another connection.
        if (listener == null || listener.m_104910_() != connection) return;
        PackDataTable.all().stream()
                .filter(table -> table.directory().equals(packet.directory()) && table.synchronizedToClient())
                .findFirst().ifPresent(table -> table.acceptServerRows(packet.rows()));
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        PackDataTable.all().forEach(PackDataTable::clearClient);
    }
}
