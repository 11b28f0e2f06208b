/*
 * Sends a key-to-text map as a gzipped JSON object split into chunks. encode serializes the map,
 * compresses it and slices it. Receiver collects the chunks in order and calls decode on the
 * reassembled bytes. Size limits are checked on both sides: value bytes, expanded envelope,
 * compressed size and file count.
 */
package me.evrimex.thaumacont.base.aspect.sync;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class AspectDataTransfer {
    /**
     * For example, 150000 compressed bytes make three chunks of 65536, 65536 and 18928 bytes. At
     * most 256 chunks gives exactly MAX_COMPRESSED.
     */
    public static final int CHUNK = 64 * 1024;
    public static final int MAX_COMPRESSED = 16 * 1024 * 1024;
    // Upper bound on the uncompressed JSON envelope.
    private static final int MAX_ENVELOPE = 68 * 1024 * 1024;

    public static List<byte[]> encode(Map<String, String> values) {
        // Called only for its size check; the byte count is discarded.
        AspectDataSet.transferBytes(values);
        // Values are themselves JSON text, so they are escaped as JSON strings inside the
        // envelope. Turning off HTML escaping keeps characters such as < and = literal.
        var raw = new GsonBuilder().disableHtmlEscaping().create().toJson(values)
                .getBytes(StandardCharsets.UTF_8);
        if (raw.length > MAX_ENVELOPE) throw new IllegalArgumentException("Aspect sync envelope too large");
        try {
            var output = new ByteArrayOutputStream();
            // Closing the gzip stream writes its trailer, which must happen before toByteArray
            // reads the output.
            try (var zip = new GZIPOutputStream(output)) {
                zip.write(raw);
            }
            var bytes = output.toByteArray();
            if (bytes.length > MAX_COMPRESSED) {
                throw new IllegalArgumentException("Compressed aspect sync too large");
            }
            var chunks = new ArrayList<byte[]>();
            for (var i = 0; i < bytes.length; i += CHUNK) {
                chunks.add(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + CHUNK)));
            }
            return chunks;
        } catch (IOException error) {
            throw new IllegalStateException(error);
        }
    }

    public static Map<String, String> decode(byte[] bytes) {
        // Oversized input is rejected before any decompression.
        if (bytes.length > MAX_COMPRESSED) throw new IllegalArgumentException("Compressed aspect sync too large");
        try (
                var input = new GZIPInputStream(new ByteArrayInputStream(bytes));
        ) {
            // Reads one byte past the limit to detect oversized payloads.
            var raw = input.readNBytes(MAX_ENVELOPE + 1);
            if (raw.length > MAX_ENVELOPE) throw new IllegalArgumentException("Expanded aspect sync too large");
            var json = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            if (json.size() > AspectDataSet.MAX_FILES) throw new IllegalArgumentException("Too many aspect resources");
            var result = new TreeMap<String, String>();
            json.entrySet().forEach(e -> {
                // Only the settings entry skips key validation. Every value must be readable as a
                // JSON string.
                if (!e.getKey().equals(AspectInputDelta.SETTINGS)) AspectDataSet.validateKey(e.getKey());
                result.put(e.getKey(), e.getValue().getAsString());
            });
            // Checks the 32 MiB value limit again on the received data.
            AspectDataSet.transferBytes(result);
            return result;
        } catch (IOException error) {
            throw new IllegalArgumentException("Invalid compressed aspect data", error);
        }
    }

    /**
     * Accumulates one transfer. next is the index expected next, and total is the count announced
     * by the chunks.
     */
    public static class Receiver {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int next;
        private int total;

        // Chunks must arrive in order with a consistent count; the decoded data is returned after the last one.
        public Optional<Map<String, String>> accept(int index, int count, byte[] chunk) {
            // With count 3, chunks must arrive as indices 0, 1 and 2. A later chunk that announces
            // a different count than earlier ones is rejected.
            if (index != next || count < 1 || count > 256 || index >= count || chunk.length > CHUNK
                    || index > 0 && count != total) {
                throw new IllegalArgumentException("Invalid aspect frame sequence");
            }
            // Checked before appending, so the buffer never grows past the compressed limit.
            if (bytes.size() + chunk.length > MAX_COMPRESSED) {
                throw new IllegalArgumentException("Aspect sync too large");
            }
            total = count;
            next++;
            bytes.writeBytes(chunk);
            // Only the call that receives the last chunk returns the decoded map; earlier calls
            // return empty.
            return next == total ? Optional.of(decode(bytes.toByteArray())) : Optional.empty();
        }
    }
}
