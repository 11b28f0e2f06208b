// Stand-in for Tinkers' Construct's ModuleHookMap: the hook objects a modifier registered, by hook kind; called members only.
package slimeknights.tconstruct.library.module;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ModuleHookMap {
    private final Map<ModuleHook<?>, List<Object>> hooks;

    private ModuleHookMap(Map<ModuleHook<?>, List<Object>> hooks) { this.hooks = hooks; }

    /**
     * Gives every registered object as a list, whereas Tinkers' Construct returns one merged hook
     * or a default.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getOrDefault(ModuleHook<T> hook) { return (List<T>) hooks.getOrDefault(hook, List.of()); }

    public static final class Builder {
        private final Map<ModuleHook<?>, List<Object>> hooks = new HashMap<>();

        public <T> Builder addHook(T object, ModuleHook<? super T> hook) {
            hooks.computeIfAbsent(hook, k -> new ArrayList<>()).add(object);
            return this;
        }

        public ModuleHookMap build() { return new ModuleHookMap(hooks); }
    }
}
