// Stand-in for KubeJS's ScriptType: the three script kinds with their consoles; called members only.
package dev.latvian.mods.kubejs.script;

import dev.latvian.mods.kubejs.util.ConsoleJS;

public enum ScriptType {
    STARTUP(ConsoleJS.STARTUP), SERVER(ConsoleJS.SERVER), CLIENT(ConsoleJS.CLIENT);

    public final ConsoleJS console;

    ScriptType(ConsoleJS console) { this.console = console; }
}
