/*
 * The chunked upload of an editor save (client to server). The receiver takes the chunks of one
 * upload in order; once the last one is in, it hands back the whole text (UTF-8, gzip-compressed
 * when it starts with the gzip magic).
 */
package me.evrimex.thaumacont.base.aspect.editor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.zip.GZIPInputStream;

public final class EditorUpload {
    private EditorUpload() {}

    /** Collects one upload's chunks. */
    public static class Receiver {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int next;
        private int count = -1;

        public Optional<String> accept(int index, int count, byte[] chunk) {
            if (index != next || (this.count >= 0 && count != this.count) || index >= count)
                throw new IllegalArgumentException("Upload chunk " + index + " out of order");
            this.count = count;
            bytes.writeBytes(chunk);
            next++;
            if (next < count) return Optional.empty();
            byte[] all = bytes.toByteArray();
            if (all.length >= 2 && (all[0] & 0xFF) == 0x1F && (all[1] & 0xFF) == 0x8B) {
                try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(all))) {
                    all = in.readNBytes(8 * 1024 * 1024);
                } catch (IOException e) {
                    throw new IllegalArgumentException("Corrupt upload", e);
                }
            }
            return Optional.of(new String(all, StandardCharsets.UTF_8));
        }
    }
}
