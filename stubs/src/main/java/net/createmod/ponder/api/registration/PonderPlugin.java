// Stand-in for Ponder's PonderPlugin; called members only.
package net.createmod.ponder.api.registration;

public interface PonderPlugin {
}
