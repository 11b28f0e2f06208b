// Stand-in for Ponder's PonderLevel; called members only.
package net.createmod.ponder.api.level;

public class PonderLevel {
}
