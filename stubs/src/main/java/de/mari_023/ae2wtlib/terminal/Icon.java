// Stand-in for ae2wtlib's button icons; called members only.
package de.mari_023.ae2wtlib.terminal;

public enum Icon {
    MAGNET, MAGNET_FILTER, TRASH
}
