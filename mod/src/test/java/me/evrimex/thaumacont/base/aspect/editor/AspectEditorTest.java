/*
 * The in-game aspect editor as an operator's client uses it: /thaumacontinuum aspecteditor opens a
 * session (the client learns its token from the open packet), the edit is uploaded in chunks
 * (packet 36), written as a world datapack and applied by the reload. Uploads from another
 * session, out of order or naming an unknown aspect change nothing, and a player who is not an
 * operator can neither open the editor nor save.
 */
package me.evrimex.thaumacont.base.aspect.editor;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.network.AspectEditorSave;
import me.evrimex.thaumacont.base.network.TCNetwork;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class AspectEditorTest {
    /** The token of the player's editor session, which the open packet carries to the client. */
    static UUID token(ServerPlayer player) throws ReflectiveOperationException {
        var field = AspectEditorServer.class.getDeclaredField("sessions");
        field.setAccessible(true);
        var session = (AspectEditorServer.Session) ((Map<?, ?>) field.get(null)).get(player.m_20148_());
        return session == null ? null : session.token;
    }

    /** The client's upload: the gzip-compressed edit in chunks, in the given order. */
    static void upload(UUID token, String edit, int... order) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(edit.getBytes(StandardCharsets.UTF_8));
        }
        byte[] all = bytes.toByteArray();
        int size = (all.length + order.length - 1) / order.length;
        for (int i : order)
            TCNetwork.CHANNEL.sendToServer(new AspectEditorSave(token, i, order.length, Arrays.copyOfRange(all, Math.min(i * size, all.length), Math.min((i + 1) * size, all.length))));
        BaseServer.tick(2);
    }

    static String edit(String aspect, int amount) {
        return "{\"name\":\"test\",\"data\":{\"entries\":[{\"target\":\"item:minecraft:daylight_detector\",\"set\":{\"" + aspect + "\":" + amount + "}}]}}";
    }

    static Map<String, Integer> detector() {
        var tags = new java.util.TreeMap<String, Integer>();
        ItemStackAspects.resolve(new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("minecraft:daylight_detector")))).map(AspectAmounts::view).orElse(Map.of()).forEach((aspect, amount) -> tags.put(aspect.tag(), amount));
        return tags;
    }

    @Test
    void anOperatorsUploadBecomesAWorldPackThatTheReloadApplies() throws Exception {
        MinecraftServer server = BaseServer.server();
        // The in-process client speaks for the first player online, who is the operator.
        boolean alone = server.m_6846_().m_11314_().isEmpty();
        ServerPlayer operator = alone ? BaseServer.join("Editor") : server.m_6846_().m_11314_().get(0);
        try {
            edit(server, operator);
        } finally {
            if (alone) Host.leave(operator);
        }
    }

    static void edit(MinecraftServer server, ServerPlayer operator) throws Exception {
        assertEquals(1, server.m_129892_().m_230957_(operator.m_20203_(), "thaumacontinuum aspecteditor"));
        UUID token = token(operator);
        assertNotNull(token);
        Map<String, Integer> before = detector();
        // An amount of this run's own (under the cap of 64 on one aspect), told apart from what earlier runs saved into the world.
        int amount = 10 + new java.util.Random().nextInt(50);
        // Another session's token, chunks out of order and an unknown aspect change nothing.
        upload(UUID.randomUUID(), edit("ignis", amount), 0);
        upload(token, edit("ignis", amount), 1, 0);
        upload(token, edit("nosuch", amount), 0);
        assertEquals(before, detector());
        upload(token, edit("ignis", amount), 0, 1, 2);
        assertEquals(Map.of("ignis", amount), detector());
        var pack = server.m_129843_(LevelResource.f_78180_).resolve(EditorPackStore.PACK);
        assertTrue(Files.isDirectory(pack), pack.toString());
        assertTrue(server.m_129891_().m_10523_().stream().anyMatch(id -> id.contains(EditorPackStore.PACK)));
        // A second player is no operator: the command is refused and no session opens.
        ServerPlayer guest = BaseServer.join("Guest");
        assertEquals(0, server.m_129892_().m_230957_(guest.m_20203_(), "thaumacontinuum aspecteditor"));
        AspectEditorServer.open(guest);
        assertNull(token(guest));
        Host.leave(guest);
    }
}
