// Stand-in for Catnip's IntAttached; called members only.
package net.createmod.catnip.data;

public class IntAttached {
}
