// Stand-in for Minecraft's Component: a chat text (literal or translatable) with a style and siblings; called members only.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends com.mojang.brigadier.Message, FormattedText {
    /** getStyle */
    Style m_7383_();

    /** getSiblings */
    List<Component> m_7360_();

    /** copy: a mutable copy with the same content, style and siblings. */
    MutableComponent m_6881_();

    /** visit(consumer, style): this text's own part, then each sibling, each with its style over the given one. */
    default <T> java.util.Optional<T> m_7451_(StyledContentConsumer<T> consumer, Style style) {
        MutableComponent self = (MutableComponent) this;
        // A non-empty own style replaces the given one whole here. Minecraft instead lays it over
        // the given one field by field, so a field left unset, such as the colour, is inherited
        // there but lost here.
        Style own = self.m_7383_().m_131179_() ? style : self.m_7383_();
        java.util.Optional<T> result = consumer.m_7164_(own, self.m_6879_().getString());
        if (result.isPresent()) return result;
        for (Component sibling : m_7360_()) {
            result = sibling.m_7451_(consumer, own);
            if (result.isPresent()) return result;
        }
        return java.util.Optional.empty();
    }

    static MutableComponent translatable(String key) { return m_237115_(key); }

    /** getVisualOrderText */
    default FormattedCharSequence m_7532_() { return FormattedCharSequence.m_13714_(getString(), m_7383_()); }

    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, null, null); }

    /** empty */
    static MutableComponent m_237119_() { return m_237113_(""); }

    /** translatable */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, null, new Object[0]); }

    /** translatable(key, args) */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, null, args); }

    /** translatableWithFallback */
    static MutableComponent m_264642_(String key, String fallback, Object... args) { return new MutableComponent(null, key, fallback, args); }

    /** Reads and writes components as the game's JSON text form. */
    class Serializer {
        /** toJson */
        public static String m_130703_(Component component) { return json(component).toString(); }

        /** fromJson: null for JSON null. */
        public static MutableComponent m_130701_(String text) { return fromJson(JsonParser.parseString(text)); }

        static JsonElement json(Component c) {
            JsonObject o = new JsonObject();
            MutableComponent m = (MutableComponent) c;
            if (m.key != null) {
                o.addProperty("translate", m.key);
                if (m.fallback != null) o.addProperty("fallback", m.fallback);
                if (m.args.length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.args) {
                        if (a instanceof Component ac) with.add(json(ac));
                        else with.add(String.valueOf(a));
                    }
                    o.add("with", with);
                }
            } else o.addProperty("text", m.text);
            Style s = m.m_7383_();
            // The colour is always written as #RRGGBB here, even when it came from a named format.
            // Minecraft writes the name instead, such as red.
            if (s.m_131135_() != null) o.addProperty("color", s.m_131135_().toString());
            // A flag set to false is left out here, unlike Minecraft, which writes false as well.
            if (s.m_131154_()) o.addProperty("bold", true);
            if (s.m_131161_()) o.addProperty("italic", true);
            if (s.m_131171_()) o.addProperty("underlined", true);
            if (s.m_131189_() != null) o.addProperty("insertion", s.m_131189_());
            if (s.m_131182_() != null) {
                JsonObject click = new JsonObject();
                click.addProperty("action", s.m_131182_().m_130622_().name().toLowerCase(java.util.Locale.ROOT));
                click.addProperty("value", s.m_131182_().m_130623_());
                o.add("clickEvent", click);
            }
            if (s.m_131186_() != null) o.add("hoverEvent", s.m_131186_().json());
            if (!m.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sib : m.m_7360_()) extra.add(json(sib));
                o.add("extra", extra);
            }
            return o;
        }

        static MutableComponent fromJson(JsonElement e) {
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            if (e.isJsonArray()) {
                MutableComponent out = null;
                for (JsonElement part : e.getAsJsonArray()) {
                    MutableComponent c = fromJson(part);
                    if (out == null) out = c; else out.m_7220_(c);
                }
                // An empty array gives an empty text here, unlike Minecraft, which throws
                // JsonParseException.
                return out == null ? m_237119_() : out;
            }
            JsonObject o = e.getAsJsonObject();
            MutableComponent c;
            if (o.has("translate")) {
                Object[] args = new Object[0];
                if (o.has("with")) {
                    JsonArray with = o.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        JsonElement a = with.get(i);
                        args[i] = a.isJsonPrimitive() ? a.getAsString() : fromJson(a);
                    }
                }
                c = new MutableComponent(null, o.get("translate").getAsString(),
                        o.has("fallback") ? o.get("fallback").getAsString() : null, args);
            } else c = m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            Style s = Style.f_131099_;
            if (o.has("color")) {
                String color = o.get("color").getAsString();
                if (color.startsWith("#")) s = s.m_178520_(Integer.parseInt(color.substring(1), 16));
                else {
                    for (net.minecraft.ChatFormatting f : net.minecraft.ChatFormatting.values())
                        if (f.name().equalsIgnoreCase(color)) s = s.m_131140_(f);
                }
            }
            if (o.has("bold")) s = s.m_131136_(o.get("bold").getAsBoolean());
            if (o.has("italic")) s = s.m_131155_(o.get("italic").getAsBoolean());
            if (o.has("underlined")) s = s.m_131162_(o.get("underlined").getAsBoolean());
            if (o.has("insertion")) s = s.m_131138_(o.get("insertion").getAsString());
            if (o.has("clickEvent")) {
                JsonObject click = o.getAsJsonObject("clickEvent");
                s = s.m_131142_(new ClickEvent(ClickEvent.Action.valueOf(click.get("action").getAsString().toUpperCase(java.util.Locale.ROOT)),
                        click.get("value").getAsString()));
            }
            if (o.has("hoverEvent")) s = s.m_131144_(HoverEvent.fromJson(o.getAsJsonObject("hoverEvent")));
            c.m_6270_(s);
            if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) c.m_7220_(fromJson(x));
            return c;
        }
    }
}
