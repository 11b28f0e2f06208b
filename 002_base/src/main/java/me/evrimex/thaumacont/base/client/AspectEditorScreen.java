/*
 * The in-game aspect editor that /aspecteditor opens for an operator. The player types a target
 * (an item, block, entity or tag id the server accepts) and its aspects as "tag=amount" pairs,
 * adds the entry to the list, and saves: the list is written as the pack's JSON,
 * {"name":..,"data":{"entries":[{"target":..,"set":{tag:amount}}]}}, gzip-compressed and sent to
 * the server in chunks of at most AspectEditorSave.MAX_BYTES. The server's answer is shown on the
 * screen; a result for another session is ignored.
 */
package me.evrimex.thaumacont.base.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.network.AspectEditorOpen;
import me.evrimex.thaumacont.base.network.AspectEditorResult;
import me.evrimex.thaumacont.base.network.AspectEditorSave;
import me.evrimex.thaumacont.base.network.TCNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Keeps the typed entries as JSON objects until the server confirms a save. add parses the two
 * edit boxes into one entry, save wraps all entries in a named document and sends it in chunks,
 * and result matches the server's answer to this screen by its token. Entries stay after a save
 * until a successful result clears them, so a rejected save can be retried without retyping.
 */
public class AspectEditorScreen extends Screen {
    /**
     * Identifies this editing session; result compares it with the token in each answer.
     */
    private final UUID token;
    private final String name;
    private final List<JsonObject> entries = new ArrayList<>();
    private EditBox target;
    private EditBox aspects;
    private String status = "";

    private AspectEditorScreen(UUID token, String name) {
        super(Component.m_237115_("thaumacontinuum.aspect_editor.title"));
        this.token = token;
        this.name = name;
    }

    public static void open(AspectEditorOpen packet) {
        Minecraft.m_91087_().m_91152_(new AspectEditorScreen(packet.token(), packet.name()));
    }

    public static void result(AspectEditorResult packet) {
        // Only acts while this screen is still open. A failed answer keeps the entries so the
        // player can fix them and save again.
        if (Minecraft.m_91087_().f_91080_ instanceof AspectEditorScreen screen && screen.token.equals(packet.token())) {
            screen.status = packet.message();
            if (packet.ok()) screen.entries.clear();
        }
    }

    @Override
    protected void m_7856_() {
        // Centres a 300-pixel column. The three 96-pixel buttons with two 6-pixel gaps fill
        // exactly that width: 96 + 6 + 96 + 6 + 96 = 300.
        int x = f_96543_ / 2 - 150;
        target = m_142416_(new EditBox(f_96547_, x, 30, 300, 20, Component.m_237115_("thaumacontinuum.aspect_editor.target")));
        aspects = m_142416_(new EditBox(f_96547_, x, 56, 300, 20, Component.m_237115_("thaumacontinuum.aspect_editor.aspects")));
        m_142416_(Button.m_253074_(Component.m_237115_("thaumacontinuum.aspect_editor.add"), button -> add()).m_252987_(x, 82, 96, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("thaumacontinuum.aspect_editor.save"), button -> save()).m_252987_(x + 102, 82, 96, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> m_7379_()).m_252987_(x + 204, 82, 96, 20).m_253136_());
    }

    /** Adds the typed entry; "ignis=4, aqua=2" becomes {"ignis":4,"aqua":2}. */
    private void add() {
        String id = target.m_94155_().trim();
        // An empty target is ignored without a status message.
        if (id.isEmpty()) return;
        JsonObject set = new JsonObject();
        try {
            // Blank pieces are skipped, so "ignis=4,,aqua=2" still gives two aspects, and an empty
            // aspects box gives an entry with an empty set. A repeated tag keeps its last amount,
            // because addProperty overwrites.
            for (String pair : aspects.m_94155_().split(",")) {
                if (pair.isBlank()) continue;
                String[] parts = pair.split("=", 2);
                // A piece without "=" fails on parts[1], and a non-numeric amount fails in
                // parseInt. Both are caught below, the partly built set is dropped, and the boxes
                // keep their text for correction.
                set.addProperty(parts[0].trim(), Integer.parseInt(parts[1].trim()));
            }
        } catch (RuntimeException bad) {
            status = "tag=amount, ...";
            return;
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("target", id);
        entry.add("set", set);
        entries.add(entry);
        // The boxes are cleared only after the entry has been stored.
        target.m_94144_("");
        aspects.m_94144_("");
    }

    private void save() {
        if (entries.isEmpty()) return;
        JsonObject document = new JsonObject();
        document.addProperty("name", name);
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        entries.forEach(list::add);
        data.add("entries", list);
        document.add("data", data);
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(compressed)) {
            gzip.write(document.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException impossible) {
            throw new IllegalStateException(impossible);
        }
        byte[] bytes = compressed.toByteArray();
        // Ceiling division. With a limit of 1000 bytes, 2500 bytes give (2500 + 999) / 1000 = 3
        // chunks: 0–1000, 1000–2000 and 2000–2500. The max guarantees at least one packet.
        int count = Math.max(1, (bytes.length + AspectEditorSave.MAX_BYTES - 1) / AspectEditorSave.MAX_BYTES);
        for (int index = 0; index < count; index++)
            TCNetwork.CHANNEL.sendToServer(new AspectEditorSave(token, index, count,
                    Arrays.copyOfRange(bytes, index * AspectEditorSave.MAX_BYTES, Math.min(bytes.length, (index + 1) * AspectEditorSave.MAX_BYTES))));
        // Shows that a save is pending until result replaces this text with the server's message.
        status = "...";
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 12, 0xFFFFFF);
        // The entry list starts just below the button row, which ends at 82 + 20 = 102.
        int y = 110;
        for (JsonObject entry : entries) {
            graphics.m_280488_(f_96547_, entry.get("target").getAsString() + " " + entry.get("set"), f_96543_ / 2 - 150, y, 0xFFFFFFFF);
            y += 10;
        }
        // The status sits 20 pixels above the bottom edge. super runs last so the widgets are
        // drawn over the text.
        graphics.m_280488_(f_96547_, status, f_96543_ / 2 - 150, f_96544_ - 20, 0xFFFFFF55);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
