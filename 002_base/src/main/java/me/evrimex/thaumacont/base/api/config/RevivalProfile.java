/*
 * Lists the module-wide profiles and resolves FOLLOW_CORE to a concrete one.
 */
package me.evrimex.thaumacont.base.api.config;

/// Global profile. {@code FOLLOW_CORE} is valid only for addon models.
public enum RevivalProfile {
    EVERYTHING,
    VANILLA,
    EASIEST,
    HARDEST,
    FOLLOW_CORE;

    /// FOLLOW_CORE takes the given core profile, or EVERYTHING if that is FOLLOW_CORE too.
    public RevivalProfile resolve(RevivalProfile core) {
        // Example: FOLLOW_CORE.resolve(HARDEST) is HARDEST, FOLLOW_CORE.resolve(FOLLOW_CORE) is
        // EVERYTHING, and VANILLA.resolve of anything is VANILLA.
        return this == FOLLOW_CORE ? (core == FOLLOW_CORE ? EVERYTHING : core) : this;
    }
}
