// Stand-in for Catnip's ScreenOpener; called members only.
package net.createmod.catnip.gui;

public class ScreenOpener {
}
