// Stand-in for Ponder's PonderSceneRegistrationHelper; called members only.
package net.createmod.ponder.api.registration;

public interface PonderSceneRegistrationHelper {
}
