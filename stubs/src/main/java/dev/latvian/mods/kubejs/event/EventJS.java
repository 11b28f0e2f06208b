// Stand-in for KubeJS's EventJS: an event that scripts receive; called members only.
package dev.latvian.mods.kubejs.event;

public class EventJS {
}
