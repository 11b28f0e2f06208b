// Stand-in for Ponder's SharedTextRegistrationHelper: registers captions several lessons share; called members only.
package net.createmod.ponder.api.registration;

public interface SharedTextRegistrationHelper {
    void registerSharedText(String key, String text);
}
