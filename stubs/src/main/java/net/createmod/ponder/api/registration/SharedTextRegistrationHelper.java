// Stand-in for Ponder's SharedTextRegistrationHelper; called members only.
package net.createmod.ponder.api.registration;

public interface SharedTextRegistrationHelper {
}
