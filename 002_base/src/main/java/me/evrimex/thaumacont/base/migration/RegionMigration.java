/*
 * Rewrites one Anvil region file so that every chunk's NBT goes through SavedIdentifiers.nbt, and
 * writes the result to the staged path. The region coordinates come from the file name and are
 * needed to find external .mcc chunk files. A first pass validates each location entry, decodes
 * the chunk, converts it and re-encodes only changed chunks into replacements; chunks that are
 * already external or too large go through the Sidecar callback instead. A second pass runs only
 * if a region record changed: it packs all records back to back on sector boundaries, patches the
 * location table and writes the header last.
 */
package me.evrimex.thaumacont.base.migration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

import net.minecraft.nbt.Tag;

final class RegionMigration {
    /**
     * Unit of the location table: both sector offsets and sector counts are measured in 4096-byte
     * sectors.
     */
    private static final int SECTOR = 4096;
    /**
     * Captures signed region coordinates, e.g. r.-1.2.mca gives regionX -1 and regionZ 2.
     */
    private static final Pattern NAME = Pattern.compile("r\\.(-?\\d+)\\.(-?\\d+)\\.mca");

    private RegionMigration() {}

    static boolean convert(Path region, Path staged, Sidecar sidecar) throws IOException {
        Matcher match = NAME.matcher(region.getFileName().toString());
        if (!match.matches()) throw new IOException("Unrecognized Anvil file: " + region);
        int regionX = Integer.parseInt(match.group(1)), regionZ = Integer.parseInt(match.group(2));
        Map<Integer, byte[]> replacements = new HashMap<>();
        try (RandomAccessFile src = new RandomAccessFile(region.toFile(), "r")) {
            // An empty file has no header, so it counts as unchanged instead of failing in
            // readFully; a non-empty file shorter than 8192 bytes still throws EOFException, which
            // is wrapped below.
            if (src.length() == 0) return false;
            byte[] header = new byte[8192];
            src.readFully(header);
            ByteBuffer table = ByteBuffer.wrap(header);
            BitSet occupied = new BitSet();
            // Sectors 0 and 1 hold the header, so no chunk may claim them.
            occupied.set(0, 2);
            for (int i = 0; i < 1024; i++) {
                // Each entry holds the sector offset in its upper 24 bits and the sector count in
                // its low 8 bits, e.g. 0x00000302 is sector 3 spanning 2 sectors.
                int offset = table.getInt(i * 4);
                if (offset == 0) continue;
                int sector = offset >>> 8, count = offset & 255;
                if (sector < 2 || count == 0) throw new IOException("Invalid Anvil offset at slot " + i);
                src.seek((long) sector * SECTOR);
                int length = src.readInt();
                if (length < 1 || length + src.getFilePointer() > src.length()) throw new IOException("Truncated chunk at slot " + i);
                // The span includes the 4-byte length prefix, rounded up: a length of 5000 gives
                // (5004 + 4095) / 4096 = 2 sectors.
                int used = Math.toIntExact((length + 4L + SECTOR - 1L) / SECTOR);
                // A count of 255 is the saturated value written below, so a longer real span is
                // accepted instead of rejected.
                if (count == 255) count = Math.max(count, used);
                // Every earlier chunk's sectors are already marked, so any set bit inside [sector,
                // sector + used) means two chunks overlap.
                int nextOccupied = occupied.nextSetBit(sector);
                if (used > count || nextOccupied >= 0 && nextOccupied < sector + used) {
                    throw new IOException("Overlapping or invalid chunk at slot " + i);
                }
                occupied.set(sector, sector + used);
                // The high bit marks an external chunk; the low 7 bits select the codec understood
                // by decode.
                int encoding = src.readUnsignedByte();
                boolean external = (encoding & 128) != 0;
                int codec = encoding & 127;
                // Slot i is local x = i % 32 and z = i / 32; e.g. region (-1, 2) slot 33 gives
                // c.-31.65.mcc.
                Path ext = region.resolveSibling("c." + (regionX * 32 + i % 32) + "."
                    + (regionZ * 32 + i / 32) + ".mcc");
                byte[] encoded;
                if (external) {
                    // An external record holds only the encoding byte, and symbolic links are not
                    // followed.
                    if (length != 1 || !Files.isRegularFile(ext, LinkOption.NOFOLLOW_LINKS)) {
                        throw new IOException("Invalid external chunk " + ext);
                    }
                    encoded = Files.readAllBytes(ext);
                } else {
                    encoded = new byte[length - 1];
                    src.readFully(encoded);
                }
                WorldNbt before;
                try (DataInputStream in = new DataInputStream(decode(codec,
                    new ByteArrayInputStream(encoded)))) {
                    before = WorldNbt.read(in);
                }
                Tag after = SavedIdentifiers.nbt(before.value(), "");
                // This is an identity test: nbt returns the same instance when nothing changed,
                // and such chunks are later copied byte for byte.
                if (after == before.value()) continue;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The same codec is reused so the encoding byte stays valid; the stream is closed
                // before toByteArray so gzip or deflate output is complete.
                try (DataOutputStream out = new DataOutputStream(encode(codec, bytes))) {
                    before.write(after, out);
                }
                byte[] payload = bytes.toByteArray();
                // A record (4-byte length, 1 encoding byte, payload) must fit in 255 sectors,
                // 1,044,480 bytes, or the chunk is moved to an external file.
                if (external || payload.length + 5 > SECTOR * 255) {
                    // A chunk that is newly moved out must not overwrite an existing .mcc file.
                    if (!external && Files.exists(ext)) {
                        throw new IOException("External chunk collision: " + ext);
                    }
                    sidecar.write(ext, payload);
                    // An already-external chunk keeps its old in-file record, because only its
                    // .mcc content changed.
                    if (!external) replacements.put(i, record(codec | 128, new byte[0]));
                } else {
                    replacements.put(i, record(codec, payload));
                }
            }
            // False means no staged region is written, even if Sidecar writes for external chunks
            // have already happened.
            if (replacements.isEmpty()) return false;
            Files.createDirectories(staged.getParent());
            try (RandomAccessFile out = new RandomAccessFile(staged.toFile(), "rw")) {
                // Truncates any stale staged file left from an earlier attempt.
                out.setLength(0);
                out.seek(8192);
                // Records are written in slot order regardless of their old positions, which also
                // removes any gaps between them.
                for (int i = 0; i < 1024; i++) {
                    int old = table.getInt(i * 4);
                    if (old == 0) continue;
                    long at = out.getFilePointer();
                    byte[] replacement = replacements.get(i);
                    if (replacement != null) {
                        out.write(replacement);
                    } else {
                        src.seek((long) (old >>> 8) * SECTOR);
                        int length = src.readInt();
                        out.writeInt(length);
                        byte[] data = new byte[length];
                        src.readFully(data);
                        out.write(data);
                    }
                    int sectors = Math.toIntExact(((out.getFilePointer() - at) + SECTOR - 1) / SECTOR);
                    // The sector offset must fit in the 24-bit field of the location entry.
                    if (at / SECTOR > 0xffffffL) throw new IOException("Region exceeds Anvil offset range: " + region);
                    table.putInt(i * 4, ((int) (at / SECTOR) << 8) | Math.min(255, sectors));
                    // Skips the padding up to the next sector boundary; the final setLength pads
                    // the last record to a whole sector.
                    out.seek(at + (long) sectors * SECTOR);
                }
                out.setLength(out.getFilePointer());
                out.seek(0);
                // Only the location half of the header has changed; the second 4096 bytes are
                // written back as read.
                out.write(header);
                // Forces the staged data to disk before the caller relies on it.
                out.getFD().sync();
            }
            return true;
        } catch (RuntimeException | IOException e) {
            throw new IOException("Cannot migrate region " + region, e);
        }
    }

    /**
     * Record layout is a 4-byte length (encoding byte plus payload), the encoding byte, then the
     * payload; an empty payload gives 5 bytes with length 1.
     */
    private static byte[] record(int encoding, byte[] payload) {
        return ByteBuffer.allocate(5 + payload.length).putInt(1 + payload.length).put((byte) encoding).put(payload).array();
    }

    /**
     * Codec 1 is gzip, 2 is zlib, 3 is uncompressed; any other codec makes the whole region fail.
     */
    private static InputStream decode(int codec, InputStream in) throws IOException {
        return switch (codec) {
            case 1 -> new GZIPInputStream(in);
            case 2 -> new InflaterInputStream(in);
            case 3 -> in;
            default -> throw new IOException("Unsupported region compression " + codec);
        };
    }

    private static OutputStream encode(int codec, OutputStream out) throws IOException {
        return switch (codec) {
            case 1 -> new GZIPOutputStream(out);
            case 2 -> new DeflaterOutputStream(out);
            case 3 -> out;
            default -> throw new IOException("Unsupported region compression " + codec);
        };
    }

    /**
     * Receives an external chunk path and its encoded payload during the first pass, before any
     * staged region exists.
     */
    interface Sidecar { void write(Path path, byte[] data) throws IOException; }
}
