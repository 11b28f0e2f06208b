// Stand-in for Ponder's PonderIndex; called members only.
package net.createmod.ponder.foundation;

public class PonderIndex {
}
