// Stand-in for Minecraft's Language: the translation table, filled from assets/<ns>/lang/en_us.json on the class path; called members only.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public abstract class Language {
    private static volatile Language instance;

    /** getInstance: the first call reads every en_us.json that the class path holds. */
    public static Language m_128107_() {
        if (instance == null) {
            synchronized (Language.class) {
                if (instance == null) instance = loadDefault();
            }
        }
        return instance;
    }


    private static Language loadDefault() {
        Map<String, String> table = new HashMap<>();
        try {
            // The lang files lie under assets/<namespace>/lang; the namespaces are not listed, so the
            // class path's assets folders are walked through the loader's resource listing.
            java.util.Set<String> namespaces = new java.util.TreeSet<>();
            var roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                var url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    java.io.File[] dirs = new java.io.File(url.toURI()).listFiles(java.io.File::isDirectory);
                    if (dirs != null) for (java.io.File d : dirs) namespaces.add(d.getName());
                } else if ("jar".equals(url.getProtocol())) {
                    String path = url.getPath();
                    try (var jar = new java.util.jar.JarFile(new java.io.File(new java.net.URI(path.substring(0, path.indexOf('!')))))) {
                        jar.stream().map(java.util.jar.JarEntry::getName).filter(n -> n.matches("assets/[^/]+/lang/en_us\\.json"))
                                .forEach(n -> namespaces.add(n.split("/")[1]));
                    }
                }
            }
            for (String ns : namespaces) {
                try (InputStream in = Language.class.getResourceAsStream("/assets/" + ns + "/lang/en_us.json")) {
                    if (in != null) m_128108_(in, table::put);
                }
            }
        } catch (Exception ignored) {
            // an unreadable class path leaves the keys untranslated
        }
        return new Language() {
            @Override public String m_118919_(String key, String fallback) { return table.getOrDefault(key, fallback); }
            @Override public boolean m_6722_(String key) { return table.containsKey(key); }
        };
    }

    /** loadFromJson: each string entry of a lang file. */
    public static void m_128108_(InputStream in, BiConsumer<String, String> output) {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : json.entrySet())
            if (e.getValue().isJsonPrimitive()) output.accept(e.getKey(), e.getValue().getAsString());
    }

    /** getOrDefault(key, fallback) */
    public abstract String m_118919_(String key, String fallback);

    /** getOrDefault(key) */
    public String m_6834_(String key) { return m_118919_(key, key); }

    /** has */
    public abstract boolean m_6722_(String key);

    /** getVisualOrder */
    public List<FormattedCharSequence> m_128112_(List<FormattedText> lines) {
        return lines.stream().map(t -> FormattedCharSequence.m_13714_(t.getString(), net.minecraft.network.chat.Style.f_131099_)).toList();
    }
}
