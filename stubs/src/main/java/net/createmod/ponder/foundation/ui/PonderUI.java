// Stand-in for Ponder's PonderUI; called members only.
package net.createmod.ponder.foundation.ui;

public class PonderUI {
}
