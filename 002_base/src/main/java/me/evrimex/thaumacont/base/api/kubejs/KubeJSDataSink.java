/*
 * Functional callback that receives one JSON element together with its resource id.
 */
package me.evrimex.thaumacont.base.api.kubejs;

import com.google.gson.JsonElement;

import net.minecraft.resources.ResourceLocation;

/** Writes one JSON resource. */
@FunctionalInterface
public interface KubeJSDataSink {
    void write(ResourceLocation id, JsonElement json);
}
