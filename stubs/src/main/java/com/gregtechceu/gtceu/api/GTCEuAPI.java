// Stand-in for GregTech CEu's GTCEuAPI: the material manager and GregTech's registry event; called members only.
package com.gregtechceu.gtceu.api;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import net.minecraftforge.eventbus.api.GenericEvent;

public final class GTCEuAPI {
    public static final MaterialManager materialManager = new MaterialManager();

    private GTCEuAPI() {}

    /** The registered materials by id ("namespace:name"), and the namespaces add-ons claimed. */
    public static final class MaterialManager {
        private final Map<String, Material> materials = new LinkedHashMap<>();
        private final Set<String> registries = new LinkedHashSet<>();

        public void createRegistry(String modid) { registries.add(modid); }
        public void register(Material material) { materials.put(material.getResourceLocation().toString(), material); }
        public Material getMaterial(String id) { return materials.get(id.contains(":") ? id : "gtceu:" + id); }
        public Collection<Material> getRegisteredMaterials() { return materials.values(); }
    }

    /** Posted on add-on buses when one of GregTech's registries (recipe types, machines) fills. */
    public static class RegisterEvent<K, V> extends GenericEvent<V> {
        public RegisterEvent(Class<V> type) { super(type); }
    }
}
