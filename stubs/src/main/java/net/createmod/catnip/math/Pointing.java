// Stand-in for Catnip's Pointing: the four directions an on-screen hint may point; called members only.
package net.createmod.catnip.math;

public enum Pointing {
    UP, LEFT, DOWN, RIGHT
}
