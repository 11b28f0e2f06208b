/*
 * Moves a player's synced knowledge to the client in frames small enough for one packet. The
 * server cuts the NBT bytes of one revision into numbered frames; the client's Receiver collects
 * the frames of the newest revision for its own player and yields a Snapshot once all have come.
 */
package me.evrimex.thaumacont.base.research.sync;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.research.KnowledgeNbt;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;

public final class KnowledgeTransfer {
    /** Bytes per frame. */
    public static final int FRAME_BYTES = 30000;
    /** The most frames one revision may take. */
    public static final int MAX_FRAMES = 64;

    private KnowledgeTransfer() {}

    /** One numbered piece of one revision's bytes. */
    public record Frame(UUID player, long revision, int index, int count, byte[] bytes) {
        public Frame {
            if (player == null || revision < 0 || count < 1 || count > MAX_FRAMES || index < 0 || index >= count || bytes.length > FRAME_BYTES)
                throw new IllegalArgumentException("Invalid knowledge frame");
            bytes = bytes.clone();
        }
        @Override public byte[] bytes() { return bytes.clone(); }
    }

    /** A whole received revision. */
    public record Snapshot(long revision, CompoundTag tag) {
        /** Reads the knowledge; any problem in the data makes the snapshot invalid. */
        public PlayerKnowledge toKnowledge(AspectCatalog catalog) {
            KnowledgeNbt.ReadResult read = KnowledgeNbt.read(tag, catalog);
            if (!read.problems().isEmpty()) throw new IllegalArgumentException("Invalid synced knowledge: " + read.problems());
            return read.knowledge();
        }
    }

    /** The frames that carry this revision of the knowledge in its synced form. */
    public static List<Frame> frames(UUID player, long revision, PlayerKnowledge knowledge) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            NbtIo.m_128941_(KnowledgeNbt.writeSynced(knowledge), out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        byte[] all = bytes.toByteArray();
        int count = Math.max(1, (all.length + FRAME_BYTES - 1) / FRAME_BYTES);
        List<Frame> frames = new ArrayList<>();
        for (int index = 0; index < count; index++)
            frames.add(new Frame(player, revision, index, count, Arrays.copyOfRange(all, index * FRAME_BYTES, Math.min(all.length, (index + 1) * FRAME_BYTES))));
        return frames;
    }

    /** Collects frames for one player; frames of an older revision than the one in progress are dropped. */
    public static class Receiver {
        private final UUID player;
        private long revision = -1;
        private byte[][] parts;
        private Snapshot snapshot;

        public Receiver(UUID player) { this.player = player; }

        /** True when this frame completed a revision, whose snapshot is then available. */
        public boolean accept(Frame frame) {
            if (!frame.player().equals(player)) throw new IllegalArgumentException("Knowledge frame for another player");
            if (frame.revision() < revision) return false;
            if (frame.revision() > revision || parts == null || parts.length != frame.count()) {
                revision = frame.revision();
                parts = new byte[frame.count()][];
            }
            parts[frame.index()] = frame.bytes();
            if (Arrays.stream(parts).anyMatch(part -> part == null)) return false;
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (byte[] part : parts) all.writeBytes(part);
            parts = null;
            try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(all.toByteArray()))) {
                snapshot = new Snapshot(revision, NbtIo.m_128934_(in, new NbtAccounter(2_097_152L)));
            } catch (IOException e) {
                throw new IllegalArgumentException("Unreadable knowledge frames", e);
            }
            return true;
        }

        public Optional<Snapshot> snapshot() { return Optional.ofNullable(snapshot); }
    }
}
