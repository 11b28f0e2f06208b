// Stand-in for Ponder's PonderTagRegistrationHelper; called members only.
package net.createmod.ponder.api.registration;

public interface PonderTagRegistrationHelper {
}
