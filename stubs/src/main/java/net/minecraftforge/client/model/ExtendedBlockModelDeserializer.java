// Stand-in for Forge's ExtendedBlockModelDeserializer: reads block model JSON; called members only.
package net.minecraftforge.client.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import net.minecraftforge.client.model.geometry.IUnbakedGeometry;

public class ExtendedBlockModelDeserializer {
    /** The custom geometry of a model's "loader"; no geometry loaders are registered here, so none. */
    public static IUnbakedGeometry<?> deserializeGeometry(JsonDeserializationContext context, JsonObject model) { return null; }
}
