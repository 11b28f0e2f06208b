/*
 * The start: the host loads the mods of META-INF/mods.toml that are in the build, starts the server and runs
 * console lines through the brigadier dispatcher with a tick after each, until "stop".
 */
package host;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.arguments.StringArgumentType;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.forgespi.language.IModInfo;
import org.junit.jupiter.api.Test;

class HostTest {
    /** Runs the body with standard output captured and returns what it printed. */
    static String printed(Runnable body) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            body.run();
        } finally {
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void bootConstructsEveryModOfModsTomlThatIsInTheBuild() throws IOException {
        Host.load(Host.class.getClassLoader());
        var declared = FMLLoader.getLoadingModList().getModFileById("thaumacontinuum").getMods().stream().map(IModInfo::getModId).toList();
        assertTrue(declared.contains("thaumacontinuum"), declared.toString());
        assertFalse(Host.with.isEmpty(), "the tests list integrated mods as installed");
        for (IModInfo mod : ModList.get().getMods()) {
            if (Host.with.contains(mod.getModId())) {
                // An integrated mod listed as installed (the tests' host.with): loaded, in a file of its own, no mod object of
                // ours; where its stand-in has a mod class (Curios', IC2's), that is its mod object.
                assertTrue(ModList.get().isLoaded(mod.getModId()));
                Object standIn = ModList.get().getModContainerById(mod.getModId()).orElseThrow().getMod();
                assertTrue(standIn == null || standIn.getClass().getAnnotation(net.minecraftforge.fml.common.Mod.class).value().equals(mod.getModId()));
                assertNotNull(ModList.get().getModFileById(mod.getModId()));
                continue;
            }
            assertTrue(declared.contains(mod.getModId()));
            Object instance = ModList.get().getModContainerById(mod.getModId()).orElseThrow().getMod();
            assertEquals(mod.getModId(), instance.getClass().getAnnotation(net.minecraftforge.fml.common.Mod.class).value());
        }
    }

    @Test
    void consoleRunsCommandsAsOperatorTicksBetweenThemAndStops() throws IOException {
        Host.load(Host.class.getClassLoader());
        MinecraftServer server = Host.startServer();
        MinecraftForge.EVENT_BUS.addListener((RegisterCommandsEvent e) -> e.getDispatcher().register(Commands.m_82127_("echo")
                .requires(source -> source.m_6761_(4))
                .then(Commands.m_82129_("text", StringArgumentType.greedyString()).executes(c -> {
                    c.getSource().m_288197_(() -> Component.m_237113_("echo: " + StringArgumentType.getString(c, "text")), false);
                    return 7;
                }))));
        server.reloadData();
        List<MinecraftServer> stopped = new ArrayList<>();
        MinecraftForge.EVENT_BUS.addListener((ServerStoppedEvent e) -> stopped.add(e.getServer()));
        int ticks = server.m_129921_();
        String out = printed(() -> Host.console(server, new BufferedReader(new StringReader("echo hello there\n\nnosuch\nstop\necho never\n"))));
        assertTrue(out.contains("echo: hello there"), out);
        assertTrue(out.contains("echo hello there -> 7"), out);
        assertTrue(out.contains("Unknown command"), out);
        assertFalse(out.contains("never"), out);
        assertEquals(ticks + 2, server.m_129921_());
        assertEquals(List.of(server), stopped);
        assertFalse(server.m_130010_());
    }
}
