// Stand-in for Forge's NetworkEvent: the context a message handler receives; called members only.
package net.minecraftforge.network;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    /** Where a message came from: the direction, the connection and, server-bound, the sender. */
    public static class Context {
        private final NetworkDirection direction;
        private final Connection connection;
        private final ServerPlayer sender;
        private boolean handled;

        public Context(NetworkDirection direction, Connection connection, ServerPlayer sender) {
            this.direction = direction;
            this.connection = connection;
            this.sender = sender;
        }

        public NetworkDirection getDirection() { return direction; }
        public Connection getNetworkManager() { return connection; }
        /** The player who sent a server-bound message; null for client-bound ones. */
        public ServerPlayer getSender() { return sender; }
        /** Everything runs on the one in-process thread, so queued work runs at once. */
        public java.util.concurrent.CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return java.util.concurrent.CompletableFuture.completedFuture(null);
        }
        public void setPacketHandled(boolean handled) { this.handled = handled; }
        public boolean getPacketHandled() { return handled; }
    }
}
