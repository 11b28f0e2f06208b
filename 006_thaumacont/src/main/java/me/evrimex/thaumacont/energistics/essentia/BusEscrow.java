/*
 * The world's escrow of essentia that a bus took out of a network and could not hand on: one ledger
 * per owner, each counting amounts by aspect tag. It is saved as data/thaumacont_energistics_escrow.dat
 * in the overworld, so every dimension shares it; the escrow commands read and empty it.
 */
package me.evrimex.thaumacont.energistics.essentia;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.LongUnaryOperator;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class BusEscrow extends SavedData {
    private static final String NAME = "thaumacont_energistics_escrow";

    private final Map<UUID, Ledger> entries = new LinkedHashMap<>();

    public static BusEscrow get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_().m_164861_(BusEscrow::load, BusEscrow::new, NAME);
    }

    /** Each owner's ledger, in the order the owners first escrowed. */
    public Map<UUID, Ledger> entries() {
        return entries;
    }

    public Ledger ledger(UUID owner) {
        return entries.computeIfAbsent(owner, o -> new Ledger());
    }

    static BusEscrow load(CompoundTag tag) {
        BusEscrow escrow = new BusEscrow();
        for (String owner : tag.m_128431_()) {
            CompoundTag amounts = tag.m_128469_(owner);
            Ledger ledger = escrow.ledger(UUID.fromString(owner));
            for (String aspect : amounts.m_128431_()) ledger.add(aspect, amounts.m_128454_(aspect));
        }
        return escrow;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        entries.forEach((owner, ledger) -> {
            CompoundTag amounts = new CompoundTag();
            ledger.amounts.forEach(amounts::m_128356_);
            tag.m_128365_(owner.toString(), amounts);
        });
        return tag;
    }

    /** One owner's escrowed essentia by aspect tag; empty aspects are dropped. */
    public static final class Ledger {
        private final Map<String, Long> amounts = new LinkedHashMap<>();

        public void add(String aspect, long amount) {
            if (amount > 0) amounts.merge(aspect, amount, Long::sum);
        }

        /** A copy of the amounts, so callers may deliver while they iterate it. */
        public Map<String, Long> snapshot() {
            return new LinkedHashMap<>(amounts);
        }

        /**
         * Hands the whole amount of one aspect to sink, which returns how much it took; that much
         * leaves the ledger, and the aspect is dropped once nothing is left.
         */
        public long deliver(String aspect, LongUnaryOperator sink) {
            Long held = amounts.get(aspect);
            if (held == null) return 0;
            long taken = Math.max(0, Math.min(held, sink.applyAsLong(held)));
            if (taken == held) amounts.remove(aspect);
            else amounts.put(aspect, held - taken);
            return taken;
        }
    }
}
