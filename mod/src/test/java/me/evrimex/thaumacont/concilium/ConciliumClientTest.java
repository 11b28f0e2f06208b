/*
 * Concilium's client side as the host's --client start gives it: the shaders registered from its
 * client events are read from its assets and handed back, so the end layers draw with "ender".
 */
package me.evrimex.thaumacont.concilium;

import static org.junit.jupiter.api.Assertions.*;

import me.evrimex.thaumacont.base.client.ClientSide;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class ConciliumClientTest {
    @Test
    void theClientStartLoadsTheEnderShader() throws Exception {
        ClientSide.run(ConciliumClientTest.class, "shaders");
    }

    static void shaders(ServerPlayer player) throws Exception {
        var end = ConciliumShaders.class.getDeclaredField("end");
        end.setAccessible(true);
        assertNotNull(end.get(null), "the ender shader was loaded and stored");
    }
}
