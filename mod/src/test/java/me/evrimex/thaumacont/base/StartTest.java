/*
 * The start of 002_base in the host: the constructor's registrations filled by the registry events, the common
 * setup's work, the server start's reload listeners and commands, and the operator commands run from the console
 * as the joined player, whose replies come back after the server tick that the environment check waits for.
 */
package me.evrimex.thaumacont.base;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import java.io.BufferedReader;
import java.io.StringReader;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCEntities;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void theConstructorsRegistrationsSetupAndServerStartAreJoined() {
        MinecraftServer server = BaseServer.server();
        assertInstanceOf(ThaumaContinuum.class, ModList.get().getModContainerById(ThaumaContinuum.MOD_ID).orElseThrow().getMod());
        // Registry events filled the DeferredRegisters.
        assertSame(TCItems.ALUMENTUM.get(), ForgeRegistries.ITEMS.getValue(TCItems.ALUMENTUM.getId()));
        assertEquals("thaumacontinuum:crucible", ForgeRegistries.BLOCKS.getKey(TCArcane.CRUCIBLE.get()).toString());
        assertTrue(TCEntities.PECH.isPresent());
        // Common setup: the alumentum is a dispenser projectile.
        assertTrue(DispenserBlock.f_52661_.containsKey(TCItems.ALUMENTUM.get()));
        // Server start: the shipped research catalog was read and the commands registered.
        assertTrue(ResearchCatalogs.catalog().find("RESEARCHER1").isPresent());
        var root = server.m_129892_().m_82094_().getRoot();
        for (String command : new String[] {"thaumacontinuum", "thaumcraft"}) assertNotNull(root.getChild(command), command);
        assertNotNull(root.getChild("thaumacontinuum").getChild("aspecteditor"));
        // Every shipped recipe loads; the drawer recipes wait for Functional Storage, which is not installed.
        var recipes = server.m_129894_();
        assertTrue(recipes.m_44043_(new net.minecraft.resources.ResourceLocation("thaumacontinuum", "metal_grate")).isPresent());
        assertTrue(recipes.m_44043_(new net.minecraft.resources.ResourceLocation("functionalstorage", "greatwood_1")).isEmpty());
    }

    @Test
    void debugCommandsAnswerTheConsolePlayerAndRejectBadArguments() {
        MinecraftServer server = BaseServer.server();
        Host.join(server, "Operator");
        int players = server.m_6846_().m_11314_().size();
        String out = BaseServer.printed(() -> Host.console(server, new BufferedReader(new StringReader(String.join("\n",
                "thaumacontinuum debug environment", "thaumacontinuum debug noteseeds 2 3", "thaumacontinuum debug noteseeds two 3",
                "thaumacontinuum debug thaumometer", "thaumacontinuum debug iron", "thaumacontinuum debug warp nosuch", "thaumcraft debug warp insight 20", "thaumacontinuum aspecteditor", "")))));
        assertTrue(out.contains("thaumacontinuum debug environment -> 1"), out);
        // Curios is listed as installed for the tests (host.with), so the check sees it.
        assertTrue(out.contains("dimension minecraft:overworld; players " + players + "; Curios true"), out);
        assertTrue(out.contains("Research note test seeds: 2 negative, 3 inner"), out);
        assertTrue(out.contains("Not a number: two"), out);
        assertTrue(out.contains("Thaumometer report on"), out);
        // Forge's nuggets/iron tag holds the vanilla nugget.
        assertTrue(out.contains("thaumacontinuum debug iron -> 1"), out);
        assertTrue(out.contains("Unknown warp event nosuch"), out);
        assertTrue(out.contains("thaumcraft debug warp insight 20 -> 1"), out);
        assertTrue(out.contains("thaumacontinuum aspecteditor -> 1"), out);
        assertTrue(out.contains("[host] server stopped"), out);
    }
}
