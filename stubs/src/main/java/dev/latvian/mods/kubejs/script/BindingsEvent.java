// Stand-in for KubeJS's BindingsEvent: the global names that one script type's scripts see; called members only.
package dev.latvian.mods.kubejs.script;

import java.util.LinkedHashMap;
import java.util.Map;

public class BindingsEvent {
    private final ScriptType type;
    private final Map<String, Object> bindings = new LinkedHashMap<>();

    public BindingsEvent(ScriptType type) { this.type = type; }

    public ScriptType getType() { return type; }

    public void add(String name, Object value) { bindings.put(name, value); }
}
