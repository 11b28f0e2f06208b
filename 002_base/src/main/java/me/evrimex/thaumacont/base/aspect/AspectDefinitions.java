/*
 * Loads the bundled aspect registry JSON from the classpath once, on first use, and turns each row
 * into an Aspect inside an AspectCatalog. bundled() triggers the holder's initialization, which
 * runs load(). load() reads the resource as UTF-8 and passes the array through
 * AddonDefinitions.collect under the "aspects" key. It then hands the rows to decode(), which also
 * applies the startup rules for aspect cycles and aliases.
 */
package me.evrimex.thaumacont.base.aspect;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import me.evrimex.thaumacont.base.api.data.StartupDefinitions;
import me.evrimex.thaumacont.base.data.AddonDefinitions;

public class AspectDefinitions {
    private AspectDefinitions() {}
    /**
     * The holder idiom delays load() until the first bundled() call, and JVM class initialization
     * runs it exactly once even under concurrent callers; an exception thrown there surfaces as an
     * initialization error on that call and on later ones.
     */
    private static class Holder { static final AspectCatalog VALUE = load(); }
    public static AspectCatalog bundled() { return Holder.VALUE; }
    private static AspectCatalog load() {
String path = "/data/thaumacontinuum/aspect_registry.json"; try (InputStream stream = AspectDefinitions.class.getResourceAsStream(path)) {
if (stream == null) throw new IllegalStateException("Missing aspect registry data: " + path);
JsonArray rows = AddonDefinitions.collect("aspects", JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonArray());
return decode(rows); } catch (IOException error) { throw new IllegalStateException("Cannot load aspect registry", error); } }
    public static AspectCatalog decode(JsonArray rows) {
// Every row needs tag, color, components, chatColor and blendFactor, and a missing one fails on
// the null that get returns; texture is the only optional field and becomes null when absent.
ArrayList<Aspect> definitions = new ArrayList<>(); for (JsonElement element : rows) { JsonObject row = element.getAsJsonObject(); ArrayList<String> components = new ArrayList<>(); for (JsonElement component : row.getAsJsonArray("components")) components.add(component.getAsString()); definitions.add(new Aspect(row.get("tag").getAsString(), row.get("color").getAsInt(), components, row.get("chatColor").getAsString(), row.get("blendFactor").getAsInt(), row.has("texture") ? row.get("texture").getAsString() : null)); }
return new AspectCatalog(definitions, StartupDefinitions.rules().allowAspectCycles(), StartupDefinitions.rules().aspectAliases()); }
}
