// Stand-in for Ponder's PonderPalette; called members only.
package net.createmod.ponder.api;

public enum PonderPalette {
}
