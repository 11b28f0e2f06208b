/*
 * The editor saves that the running server loaded: order() is the highest save order among them,
 * so a new save continues after every loaded one.
 */
package me.evrimex.thaumacont.base.aspect.editor;

import me.evrimex.thaumacont.base.aspect.sync.ServerAspectData;

public record EditorResources(long order) {
    public static EditorResources server() {
        var files = ServerAspectData.snapshot();
        long order = 0;
        for (var json : files.directory("aspect_editor").values()) order = Math.max(order, EditorDefinitions.decode(json).order());
        for (var json : files.directory("aspect_overrides").values())
            if (json.getAsJsonObject().has("order")) order = Math.max(order, json.getAsJsonObject().get("order").getAsLong());
        return new EditorResources(order);
    }
}
