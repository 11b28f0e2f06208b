/*
 * Forge event carrying an owner string and a name-to-bytes map, both fixed at construction and
 * exposed through accessors.
 */
package me.evrimex.thaumacont.base.api.resources;

import java.util.Map;

import net.minecraftforge.eventbus.api.Event;

public class PrepareExternalResourcesEvent extends Event {
    private final String owner;
    private final Map<String, byte[]> resources;

    public PrepareExternalResourcesEvent(String owner, Map<String, byte[]> resources) {
        this.owner = owner;
        this.resources = resources;
    }

    public String owner() {
        return owner;
    }

    /**
     * Returns the stored map itself, not a copy, so handler edits reach whoever holds that map.
     */
    public Map<String, byte[]> resources() {
        return resources;
    }
}
