/*
 * Reports the outcome of a scan: a status, a parent tag when one is missing, and the aspect
 * rewards that were gained. from() converts a ScanRules result, and encode writes the status,
 * parent, reward count and then each reward. decode bounds the count, reads the entries, rejects
 * trailing bytes and rebuilds the packet through the constructor, so received data must satisfy
 * the same invariants.
 */
package me.evrimex.thaumacont.base.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.evrimex.thaumacont.base.research.ScanRules;

import net.minecraft.network.FriendlyByteBuf;

public record ScanFeedbackPacket(ScanRules.Status status, String missingParent, List<Reward> rewards) {
    /** The amount is carried as an {@code int}; {@link #gained()} clamps it to the {@code short} range. */
    public record Reward(String aspect, int gainedAmount, boolean discovery) {
        public Reward(String aspect, short gained, boolean discovery) { this(aspect, (int) gained, discovery); }
        /**
         * For example, a gainedAmount of 40000 gives 32767, and -5 would give 0, although the
         * outer constructor rejects negative amounts.
         */
        public short gained() { return (short) Math.max(0, Math.min(Short.MAX_VALUE, gainedAmount)); }
    }

    /**
     * List.copyOf detaches the list and throws on null entries. A rejected status must carry no
     * rewards. missingParent is non-empty exactly when the status is MISSING_PARENT, so
     * MISSING_PARENT with "" fails, and so does SUCCESS with "x".
     */
    public ScanFeedbackPacket { Objects.requireNonNull(status); Objects.requireNonNull(missingParent); rewards = List.copyOf(rewards); if (rewards.size() > 1024 || missingParent.length() > 64 || rewards.stream().anyMatch(value -> value.gainedAmount() < 0 || !value.aspect().matches("[a-z0-9_./:-]{1,64}"))) throw new IllegalArgumentException("Invalid scan feedback"); if (status != ScanRules.Status.SUCCESS && !rewards.isEmpty()) throw new IllegalArgumentException("Rejected scan cannot reward"); if ((status == ScanRules.Status.MISSING_PARENT) != !missingParent.isEmpty()) throw new IllegalArgumentException("Invalid missing parent"); }

    public static ScanFeedbackPacket from(ScanRules.Result result) { return new ScanFeedbackPacket(result.status(), result.missingParent().map(value -> value.tag()).orElse(""), result.rewards().stream().map(value -> new Reward(value.aspect().tag(), value.gained(), value.discovery())).toList()); }
    /**
     * The count is written before the entries so that decode knows how many to read.
     */
    public void encode(FriendlyByteBuf buffer) { buffer.m_130068_(status).m_130072_(missingParent, 64).m_130130_(rewards.size()); for (var reward : rewards) buffer.m_130072_(reward.aspect(), 64).m_130130_(reward.gainedAmount()).writeBoolean(reward.discovery()); }
    public static ScanFeedbackPacket decode(FriendlyByteBuf buffer) {
        // Reads past the end show up as IndexOutOfBoundsException, which is rewrapped so that
        // every malformed input fails with IllegalArgumentException.
        try {
            var status = buffer.m_130066_(ScanRules.Status.class);
            var missing = buffer.m_130136_(64);
            int count = buffer.m_130242_();
            // The count is checked before the ArrayList is sized, so a forged count cannot force a
            // large allocation.
            if (count < 0 || count > 1024) throw new IllegalArgumentException("Invalid reward count");
            var rewards = new ArrayList<Reward>(count);
            for (int index = 0; index < count; index++) rewards.add(new Reward(buffer.m_130136_(64), buffer.m_130242_(), buffer.readBoolean()));
            if (buffer.isReadable()) throw new IllegalArgumentException("Trailing scan feedback");
            // The constructor still checks each aspect tag, each amount and the link between the
            // status and the parent.
            return new ScanFeedbackPacket(status, missing, rewards);
        } catch (IndexOutOfBoundsException truncated) { throw new IllegalArgumentException("Truncated scan feedback", truncated); }
    }
}
