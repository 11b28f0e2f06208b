// Stand-in for Minecraft's ClientLanguage: the client's loaded translations.
package net.minecraft.client.resources.language;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.locale.Language;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class ClientLanguage {
    private final Map<String, String> storage = new HashMap<>();

    /** loadFrom: each language's lang files from every pack, a later language over the one before. */
    public static ClientLanguage m_264420_(ResourceManager resources, List<String> languages, boolean defaultRightToLeft) {
        ClientLanguage language = new ClientLanguage();
        for (String code : languages)
            for (var file : resources.m_214159_("lang", id -> id.m_135815_().equals("lang/" + code + ".json")).keySet())
                m_235035_(code, resources.m_213829_(file), language.storage);
        return language;
    }

    /** appendFrom: the translations of these files, a later pack over the one before; a file that can't be read is skipped. */
    private static void m_235035_(String language, List<Resource> packs, Map<String, String> output) {
        for (Resource pack : packs) {
            try (InputStream stream = pack.m_215507_()) {
                Language.m_128108_(stream, output::put);
            } catch (IOException ignored) {
            }
        }
    }

    /** Forge: the loaded key to text table. */
    public Map<String, String> getLanguageData() { return storage; }

    /** getOrDefault: the text of a key, or the fallback. */
    public String m_118919_(String key, String fallback) { return storage.getOrDefault(key, fallback); }

    /** getOrDefault: the text of a key, or the key itself. */
    public String m_6834_(String key) { return m_118919_(key, key); }

    /** has: whether the key is translated. */
    public boolean m_6722_(String key) { return storage.containsKey(key); }
}
