// Stand-in for KubeJS's IEventHandler: one listener of an event handler.
package dev.latvian.mods.kubejs.event;

@FunctionalInterface
public interface IEventHandler {
    Object onEvent(EventJS event);
}
