/*
 * The ears event on the client side as the host's --client start gives it: the client plays each
 * whisper that the event's visual carries and answers each as heard, so the event ends after its steps.
 */
package me.evrimex.thaumacont.warp;

import static org.junit.jupiter.api.Assertions.*;

import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.client.ClientSide;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class WarpClientTest {
    @Test
    void theEarsEventEndsAfterItsSteps() throws Exception {
        ClientSide.run(WarpClientTest.class, "client");
    }

    static void client(ServerPlayer player) {
        assertTrue(WarpEventTypes.get("ears").start(player, WarpRules.event("ears")));
        BaseServer.tick(1);
        assertNull(WarpState.firstActive(player, "ears"));
    }
}
