/*
 * ThaumicOmniverse's client side under the host's --client start with Create and Ponder listed:
 * its Ponder lessons are registered, so the research book's tutorial link opens Ponder on the
 * research table, while an item without a lesson opens nothing.
 */
package me.evrimex.thaumacont.omniverse;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;

import me.evrimex.thaumacont.base.api.client.ResearchBookTutorials;
import me.evrimex.thaumacont.base.client.ClientSide;

import net.createmod.ponder.foundation.ui.PonderUI;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class OmniverseClientTest {
    /** The client side as ClientSide gives it, with create and ponder installed. */
    public static void main(String[] args) throws Throwable {
        System.setProperty("host.with", "create,ponder");
        ClientSide.main(args);
    }

    @Test
    void theBookOpensPonderOnAnItemThatHasALesson() throws Exception {
        File dir = new File("target/client-side");
        dir.mkdirs();
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", ClientSide.classPath(), OmniverseClientTest.class.getName(),
                OmniverseClientTest.class.getName(), "ponder").directory(dir).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
    }

    static void ponder(ServerPlayer player) {
        Screen book = new Screen(Component.m_237113_("book")) {};
        Minecraft.m_91087_().m_91152_(book);
        assertFalse(ResearchBookTutorials.open(new ItemStack(Items.f_42415_), book));
        assertTrue(ResearchBookTutorials.open(new ResourceLocation("thaumacontinuum", "research_table"), book));
        assertInstanceOf(PonderUI.class, Minecraft.m_91087_().f_91080_);
    }
}
