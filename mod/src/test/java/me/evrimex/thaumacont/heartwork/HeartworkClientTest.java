/*
 * Heartwork on the client side with SlashBlade listed: pressing the empower key while holding the
 * flux blade sends the toggle to the server, which turns the player's blade's flux on.
 */
package me.evrimex.thaumacont.heartwork;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import me.evrimex.thaumacont.base.client.ClientSide;
import me.evrimex.thaumacont.heartwork.compat.blade.FluxBladeItem;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import org.junit.jupiter.api.Test;

/**
 * The JUnit method starts a second JVM through ClientSide's main class and gives it this class's
 * name and the word "empower" as arguments; the static empower method receives the ServerPlayer it
 * checks.
 */
class HeartworkClientTest {
    @Test
    void theEmpowerKeyTogglesTheHeldFluxBladeOnTheServer() throws Exception {
        File dir = new File("target/heartwork-client");
        dir.mkdirs();
        // The child uses the running JVM's java binary and ClientSide's class path, gets the
        // system property host.with=slashblade, and works in target/heartwork-client, which the
        // mkdirs call creates first.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dhost.with=slashblade", "-cp", ClientSide.classPath(),
                ClientSide.class.getName(), HeartworkClientTest.class.getName(), "empower").directory(dir).redirectErrorStream(true).start();
        // The child's output is read to end-of-stream before waitFor, so a child that fills its
        // output pipe cannot stall. redirectErrorStream merges stderr into the same stream, so
        // this text carries both.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit code fails the test, and the child's full output becomes the failure
        // message.
        assertEquals(0, process.waitFor(), output);
    }

    static void empower(ServerPlayer player) {
        List<KeyMapping> keys = new ArrayList<>();
        ((FMLModContainer) ModList.get().getModContainerById(Heartwork.ID).orElseThrow()).getEventBus().post(new RegisterKeyMappingsEvent(keys));
        // orElseThrow fails the test if no collected mapping's name equals
        // key.thaumacont_heartwork.empower.
        KeyMapping empower = keys.stream().filter(key -> key.m_90860_().equals("key.thaumacont_heartwork.empower")).findFirst().orElseThrow();
        ItemStack blade = new ItemStack(Heartwork.item("rf_blade"));
        player.m_21008_(InteractionHand.MAIN_HAND, blade);
        // The Minecraft instance's player gets its own new rf_blade stack, separate from the
        // server player's stack; the final assertion reads the server player's held stack.
        Minecraft.m_91087_().f_91074_.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Heartwork.item("rf_blade")));
        // The mapping is set down before the END-phase client tick is posted, so handlers running
        // in that tick see it pressed.
        empower.m_7249_(true);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        player.f_8924_.m_5705_(() -> true);
        assertTrue(FluxBladeItem.fluxOn(player.m_21205_()));
    }
}
