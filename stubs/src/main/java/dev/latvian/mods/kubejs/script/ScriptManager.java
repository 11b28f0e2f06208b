// Stand-in for KubeJS's ScriptManager: no scripts run, so there is no current script context; called members only.
package dev.latvian.mods.kubejs.script;

import dev.latvian.mods.rhino.Context;

public class ScriptManager {
    public static Context getCurrentContext() { return null; }
}
