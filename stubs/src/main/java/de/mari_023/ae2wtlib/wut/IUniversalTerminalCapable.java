// Stand-in for ae2wtlib's IUniversalTerminalCapable: a terminal screen that can switch the universal terminal to its next terminal.
package de.mari_023.ae2wtlib.wut;

public interface IUniversalTerminalCapable {
    /** Switches the universal terminal to its next terminal; the stand-in universal terminal holds one terminal, so there is none to switch to. */
    default void cycleTerminal() { }
}
