// Stand-in for Minecraft's ClientLanguage: the client's loaded translations.
package net.minecraft.client.resources.language;

import java.util.HashMap;
import java.util.Map;

public class ClientLanguage {
    private final Map<String, String> storage = new HashMap<>();

    /** Forge: the loaded key to text table. */
    public Map<String, String> getLanguageData() { return storage; }

    /** getOrDefault: the text of a key, or the fallback. */
    public String m_118919_(String key, String fallback) { return storage.getOrDefault(key, fallback); }

    /** getOrDefault: the text of a key, or the key itself. */
    public String m_6834_(String key) { return m_118919_(key, key); }

    /** has: whether the key is translated. */
    public boolean m_6722_(String key) { return storage.containsKey(key); }
}
