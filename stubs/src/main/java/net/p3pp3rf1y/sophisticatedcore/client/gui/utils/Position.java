// Stand-in for Sophisticated Core's Position: a point on a screen; called members only.
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

public record Position(int x, int y) {
}
