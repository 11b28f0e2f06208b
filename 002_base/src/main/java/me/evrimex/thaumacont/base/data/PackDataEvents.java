/*
 * Hooks pack data tables into the server lifecycle. Every table in PackDataTable.all() reloads
 * from resources, and tables marked for client sync are sent to clients on datapack sync. When the
 * server stops, each table is cleared and its recorded problems are reset.
 */
package me.evrimex.thaumacont.base.data;

import java.util.List;

import me.evrimex.thaumacont.base.api.data.PackDataProblems;
import me.evrimex.thaumacont.base.api.data.PackDataTable;
import me.evrimex.thaumacont.base.network.PackDataPacket;
import me.evrimex.thaumacont.base.network.TCNetwork;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "thaumacontinuum")
public final class PackDataEvents {
    private PackDataEvents() {
    }

    /**
     * Highest priority registers this listener before handlers of normal priority add theirs.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void reload(AddReloadListenerEvent event) {
        // One listener reloads every table, in the order PackDataTable.all() returns them.
        event.addListener((ResourceManagerReloadListener) resources ->
                PackDataTable.all().forEach(table -> table.reload(resources)));
    }

    @SubscribeEvent
    public static void sync(OnDatapackSyncEvent event) {
        for (PackDataTable<?> table : PackDataTable.all()) {
            // Tables not marked for client sync stay server-only.
            if (!table.synchronizedToClient()) {
                continue;
            }
            // One packet is built per table and reused for every recipient.
            var packet = new PackDataPacket(table.directory(), table.networkRows());
            // A non-null player means one joining player receives the packet; otherwise every
            // online player does.
            if (event.getPlayer() != null) {
                TCNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(event::getPlayer), packet);
            } else {
                event.getPlayerList().m_11314_().forEach(player ->
                        TCNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet));
            }
        }
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        for (PackDataTable<?> table : PackDataTable.all()) {
            table.clearServer();
            // Replacing with an empty list drops this table's recorded problems, so the next
            // server starts with none.
            PackDataProblems.replace(table.directory(), List.of());
        }
    }
}
