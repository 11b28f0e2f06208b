// Stand-in for ae2wtlib's IUniversalTerminalCapable: a terminal screen that can switch the universal terminal to its next terminal.
package de.mari_023.ae2wtlib.wut;

public interface IUniversalTerminalCapable {
    /** Switches the universal terminal to its next terminal: a request from the screen that the stand-in client does not send (the terminal opened is the one its tag names). */
    default void cycleTerminal() { }
}
