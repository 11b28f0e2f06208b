/*
 * Marks research rows with the namespace that contributed them: each research of each category
 * without an "origin" gets the contributor's namespace.
 */
package me.evrimex.thaumacont.base.research;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public final class ResearchOrigins {
    private ResearchOrigins() {}

    /** The namespace of an id ("mod:name" gives "mod"); an id without a namespace is its own. */
    public static String namespace(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? id : id.substring(0, colon);
    }

    public static void annotate(JsonArray categories, String namespace) {
        for (JsonElement category : categories)
            for (JsonElement research : category.getAsJsonObject().getAsJsonArray("research"))
                if (!research.getAsJsonObject().has("origin")) research.getAsJsonObject().addProperty("origin", namespace);
    }
}
