// Stand-in for Catnip's Pointing; called members only.
package net.createmod.catnip.math;

public enum Pointing {
}
