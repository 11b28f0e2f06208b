/*
 * Menus opened on the server reach the player's client as the game sends them: a technomancy machine's
 * and a thaumaturge's. The client makes its own menu from the type and the data the server wrote (the
 * machine's position, the merchant's entity id) and opens the screen registered for the type.
 */
package me.evrimex.thaumacont.technomancy;

import static org.junit.jupiter.api.Assertions.*;

import me.evrimex.thaumacont.base.client.ClientSide;
import me.evrimex.thaumacont.concilium.ConciliumEntities;
import me.evrimex.thaumacont.concilium.ThaumaturgeScreen;
import me.evrimex.thaumacont.technomancy.client.MachineScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class TechnomancyClientTest {
    @Test
    void aMachinesAndAThaumaturgesScreensOpenOnTheClient() throws Exception {
        ClientSide.run(TechnomancyClientTest.class, "screens");
    }

    static void screens(ServerPlayer player) {
        var level = player.m_284548_();
        BlockPos pos = new BlockPos(300, 80, 0);
        level.m_46597_(pos, TechRegistry.MACHINES.get(MachineKind.IGNIS_INCINERATOR).get().m_49966_());
        player.m_6034_(300.5, 81, 2.5);
        level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        Minecraft minecraft = Minecraft.m_91087_();
        var screen = assertInstanceOf(MachineScreen.class, minecraft.f_91080_);
        MachineMenu client = (MachineMenu) minecraft.f_91074_.f_36096_, server = (MachineMenu) player.f_36096_;
        assertNotSame(server, client);
        assertSame(client, screen.m_6262_());
        assertEquals(server.f_38840_, client.f_38840_);
        assertSame(level.m_7702_(pos), client.machine);

        var merchant = ConciliumEntities.THAUMATURGE.get().m_20615_(level);
        merchant.m_6034_(300.5, 80, 4.5);
        level.m_7967_(merchant);
        merchant.m_6096_(player, InteractionHand.MAIN_HAND);
        assertInstanceOf(ThaumaturgeScreen.class, minecraft.f_91080_);
        assertNotSame(player.f_36096_, minecraft.f_91074_.f_36096_);
    }
}
