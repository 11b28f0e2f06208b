// Stand-in for Rhino's Context: a script evaluation context; no scripts run in this stand-in; called members only.
package dev.latvian.mods.rhino;

public class Context {
    /** The script file and line of the current call; without a running script, null. */
    public static String getSourcePositionFromStack(Context context, int[] line) { return null; }
}
