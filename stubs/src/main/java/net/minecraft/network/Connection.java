// Stand-in for Minecraft's Connection: the in-process link between client and server, open until disconnected; called members only.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

public class Connection {
    private boolean connected = true;

    /** isConnected */
    public boolean m_129536_() { return connected; }

    /** disconnect: closes the link; the client shows the reason. */
    public void m_129507_(Component reason) { connected = false; }
}
