// Stand-in for Rhino's Scriptable: a script object.
package dev.latvian.mods.rhino;

public interface Scriptable {
}
