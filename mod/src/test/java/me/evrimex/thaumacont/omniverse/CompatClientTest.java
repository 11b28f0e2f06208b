/*
 * The map and tooltip integrations on the client side (--client, with jade and journeymap listed): a
 * player wearing goggles sees an aura node's aspects in its Jade tooltip, and a node the player has
 * scanned appears as a marker on the JourneyMap map.
 */
package me.evrimex.thaumacont.omniverse;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;

import journeymap.client.api.impl.ClientAPI;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.client.ClientSide;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.junit.jupiter.api.Test;
import snownee.jade.api.BlockAccessor;
import snownee.jade.impl.WailaClientRegistration;

/**
 * Each test starts a separate client process and passes it this class's name and a scenario name.
 * The static methods tooltip and mapped match those names and each takes a ServerPlayer.
 */
class CompatClientTest {
    /** Runs the scenario in a client JVM of its own with the map and tooltip mods listed. */
    private static void run(String scenario) throws Exception {
        File dir = new File("target/omniverse-client");
        // The child process works in target/omniverse-client, which is created if it is absent.
        dir.mkdirs();
        // The child uses this JVM's Java home and the class path that ClientSide gives, and
        // host.with lists the two integration mods.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dhost.with=jade,journeymap", "-cp", ClientSide.classPath(),
                ClientSide.class.getName(), CompatClientTest.class.getName(), scenario).directory(dir).redirectErrorStream(true).start();
        // Errors are merged into standard output, and all of it is read before waiting. A non-zero
        // exit fails the test with the child's whole output as the message.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
    }

    private static AuraNodeBlockEntity node(ServerPlayer player, BlockPos pos) {
        // The player is moved to 100.5, 64, 0.5, close to the node that both scenarios place at
        // 100, 65, 3.
        player.m_8999_(player.m_284548_(), 100.5, 64, 0.5, 0, 0);
        player.m_284548_().m_7731_(pos, TCArcane.AURA_NODE.get().m_49966_(), 3);
        AuraNodeBlockEntity node = (AuraNodeBlockEntity) player.m_284548_().m_7702_(pos);
        AspectAmounts aspects = new AspectAmounts();
        aspects.add(TCAspects.catalog().require("aer"), 12);
        // The node is a normal one holding only 12 aer, the number that both scenarios check.
        node.configure(aspects, AuraNodeType.NORMAL, null, "", false);
        return node;
    }

    @Test
    void gogglesShowANodesAspectsInItsJadeTooltip() throws Exception {
        run("tooltip");
    }

    static void tooltip(ServerPlayer server) {
        AuraNodeBlockEntity node = node(server, new BlockPos(100, 65, 3));
        Player player = Minecraft.m_91087_().f_91074_;
        BlockAccessor accessor = new BlockAccessor() {
            @Override public Player getPlayer() { return player; }
            @Override public BlockEntity getBlockEntity() { return node; }
        };
        // Without goggles the tooltip has no rows.
        assertTrue(WailaClientRegistration.INSTANCE.tooltip(accessor, TCArcane.AURA_NODE.get()).rows.isEmpty(), "no aspects without goggles");
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(TCItems.GOGGLES.get()));
        var rows = WailaClientRegistration.INSTANCE.tooltip(accessor, TCArcane.AURA_NODE.get()).rows;
        // With goggles there is exactly one row, for the single aspect. Its second cell must end
        // in the multiplication sign and 12.
        assertEquals(1, rows.size());
        assertTrue(((Component) rows.get(0).get(1)).getString().endsWith(" \u00d7 12"), rows.toString());
    }

    @Test
    void aScannedNodeIsMarkedOnTheMap() throws Exception {
        run("mapped");
    }

    static void mapped(ServerPlayer player) {
        BlockPos pos = new BlockPos(100, 65, 3);
        node(player, pos);
        // The player holds the thaumometer's use on the node until the scan finishes.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TCItems.THAUMOMETER.get()));
        TCItems.THAUMOMETER.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        // Forty server ticks run while the use is held, so the scan can finish.
        for (int tick = 0; tick < 40; tick++) player.f_8924_.m_5705_(() -> true);
        // The marker key is made of the mod's node prefix, the overworld, the packed block
        // position and layer 0. If the marker is missing, all shown keys are printed.
        var marker = ClientAPI.INSTANCE.shown.get("thaumacont_omniverse:node/minecraft:overworld@" + pos.m_121878_() + "/layer/0");
        assertNotNull(marker, ClientAPI.INSTANCE.shown.keySet().toString());
        // The label starts with the node's 12 followed by a slash.
        assertTrue(marker.getLabel().startsWith("12/"), marker.getLabel());
    }
}
