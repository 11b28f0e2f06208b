/*
 * Runs an infusion's side effects as one all-or-nothing step. execute obtains every Operation from
 * its supplier and appends the delivery last. It validates all of them before any commit, then
 * commits them in that order. A false result or a RuntimeException in those phases aborts every
 * obtained operation in reverse order, including ones that never committed. Only after full
 * success does each operation receive completed().
 */
package me.evrimex.thaumacont.base.api.crafting;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

/// Executes all mutations for an infusion only after every operation validates.
public final class InfusionCommit {
    /// One step of an infusion's mutations.
    public interface Operation {
        /**
         * Called on every participant before any commit; the first false stops execute.
         */
        boolean validate();

        /// Applies the mutation; {@code false} aborts the whole commit.
        boolean commit();

        /// Undoes this step; called on every operation, in reverse order, when the commit fails.
        void abort();

        /// Called after every operation has committed.
        default void completed() {
        }
    }

    private InfusionCommit() {
    }

    /// Prepares the operations, validates all of them and the delivery before mutating,
    /// then commits in order; on any failure every operation is aborted in reverse order.
    public static boolean execute(List<? extends Supplier<? extends Operation>> reservations,
                                  Operation delivery) {
        var participants = new ArrayList<Operation>();
        var success = false;
        try {
            for (var reservation : reservations) {
                // A supplier that returns null throws, which aborts the operations obtained so
                // far.
                participants.add(Objects.requireNonNull(reservation.get()));
            }
            participants.add(Objects.requireNonNull(delivery));

            for (var participant : participants) {
                if (!participant.validate()) {
                    // Returning here still runs the finally block, so every participant is aborted
                    // even though none committed.
                    return false;
                }
            }
            for (var participant : participants) {
                if (!participant.commit()) {
                    // The finally block then aborts every participant, committed or not, from last
                    // to first.
                    return false;
                }
            }
            success = true;
        } catch (RuntimeException exception) {
            LogUtils.getLogger().error("Infusion commit aborted", exception);
            return false;
        } finally {
            if (!success) {
                // Each abort is wrapped on its own, so one failing rollback does not stop the
                // earlier operations from being aborted.
                for (var index = participants.size() - 1; index >= 0; index--) {
                    try {
                        participants.get(index).abort();
                    } catch (RuntimeException exception) {
                        LogUtils.getLogger().error("Infusion rollback failed", exception);
                    }
                }
            }
        }
        // Completion failures are only logged; committed state is kept.
        for (var participant : participants) {
            // Runs in commit order, with the delivery last.
            try {
                participant.completed();
            } catch (RuntimeException exception) {
                LogUtils.getLogger().error("Infusion completion observer failed; output remains committed", exception);
            }
        }
        return true;
    }
}
