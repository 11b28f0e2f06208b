// Stand-in for Catnip's Outliner; called members only.
package net.createmod.catnip.outliner;

public class Outliner {
}
