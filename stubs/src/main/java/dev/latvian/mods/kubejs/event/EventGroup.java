// Stand-in for KubeJS's EventGroup: a named set of event handlers, registered for scripts; called members only.
package dev.latvian.mods.kubejs.event;

import dev.latvian.mods.kubejs.script.ScriptType;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class EventGroup {
    private static final Map<String, EventGroup> REGISTERED = new LinkedHashMap<>();

    public final String name;
    private final Map<String, EventHandler> handlers = new LinkedHashMap<>();

    private EventGroup(String name) { this.name = name; }

    public static EventGroup of(String name) { return new EventGroup(name); }

    private EventHandler add(String name, ScriptType type, Supplier<Class<? extends EventJS>> event) {
        EventHandler handler = new EventHandler(this, name, type, event);
        handlers.put(name, handler);
        return handler;
    }

    /** The group's handlers by name, as scripts reach them (ThaumaContinuumEvents.aspects(...)). */
    public Map<String, EventHandler> getHandlers() { return handlers; }
    public EventHandler startup(String name, Supplier<Class<? extends EventJS>> event) { return add(name, ScriptType.STARTUP, event); }
    public EventHandler server(String name, Supplier<Class<? extends EventJS>> event) { return add(name, ScriptType.SERVER, event); }
    public EventHandler client(String name, Supplier<Class<? extends EventJS>> event) { return add(name, ScriptType.CLIENT, event); }

    /** Makes the group visible to scripts; a second group of one name is an error. */
    public void register() {
        synchronized (REGISTERED) {
            if (REGISTERED.containsKey(name) && REGISTERED.get(name) != this) throw new IllegalStateException("Event group " + name + " already registered");
            REGISTERED.put(name, this);
        }
    }
}
