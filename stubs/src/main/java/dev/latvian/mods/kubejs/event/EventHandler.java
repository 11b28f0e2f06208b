// Stand-in for KubeJS's EventHandler: a named event of a group; Java listeners receive what post sends (no scripts run); called members only.
package dev.latvian.mods.kubejs.event;

import dev.latvian.mods.kubejs.script.ScriptType;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class EventHandler {
    private record Listener(ScriptType type, Object target, IEventHandler handler) {}

    public final EventGroup group;
    public final String name;
    public final ScriptType scriptType;
    public final Supplier<Class<? extends EventJS>> eventType;
    private final List<Listener> listeners = new ArrayList<>();

    EventHandler(EventGroup group, String name, ScriptType scriptType, Supplier<Class<? extends EventJS>> eventType) {
        this.group = group;
        this.name = name;
        this.scriptType = scriptType;
        this.eventType = eventType;
    }

    public synchronized void listenJava(ScriptType type, Object target, IEventHandler handler) { listeners.add(new Listener(type, target, handler)); }

    public synchronized boolean hasListeners() { return !listeners.isEmpty(); }

    /** Hands the event to every listener of this handler's script type. */
    public Object post(EventJS event) { return post(scriptType, event); }

    public Object post(ScriptType type, EventJS event) {
        List<Listener> current;
        synchronized (this) { current = List.copyOf(listeners); }
        Object result = null;
        for (Listener listener : current) {
            if (listener.type() != type) continue;
            try {
                Object value = listener.handler().onEvent(event);
                if (value != null) result = value;
            } catch (RuntimeException error) {
                type.console.error("Error in " + group.name + "." + name, error);
            }
        }
        return result;
    }
}
