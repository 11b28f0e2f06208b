/*
 * Registers one cluster item per metal definition and hooks each into SpecialMining, so that an
 * item matching the metal's ore tag, or its raw tag when one is defined, yields that cluster.
 * register must run first: it loads ClusterMetals, fills CLUSTERS and gives SpecialMining
 * suppliers that read CLUSTERS later. enabled is checked each time a drop is tested, so config and
 * tag changes apply without registering again. init adds research enablement hooks and a
 * prerequisite rule that pulls existing per-metal entries in as visible parents.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.api.research.ResearchPrerequisites;
import me.evrimex.thaumacont.base.content.SpecialMining;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

public class Metallurgy {
    /**
     * Keyed by metal key in definition order; filled only by register and read lazily by the drop
     * suppliers.
     */
    public static final Map<String, RegistryObject<Item>> CLUSTERS = new LinkedHashMap<>();
    /**
     * An unmodifiable view of ClusterMetals.names, wrapped once when the class is initialised.
     */
    public static final List<String> METALS = Collections.unmodifiableList(ClusterMetals.names);

    public static void register() {
        ClusterMetals.load();
        for (ClusterMetals.Metal definition : ClusterMetals.definitions()) {
            String metal = definition.key();
            CLUSTERS.put(metal, Content.ITEMS.register(definition.itemPath(), () -> new Cluster(metal)));
            TagKey<Item> ore = ItemTags.create(definition.ore());
            TagKey<Item> raw = definition.raw() == null ? null : ItemTags.create(definition.raw());
            // The supplier looks up CLUSTERS only when a drop is made, so the registry object is
            // not resolved during registration.
            SpecialMining.register(definition.id(), stack -> (stack.m_204117_(ore) || (raw != null && stack.m_204117_(raw))) && enabled(metal), () -> new ItemStack(CLUSTERS.get(metal).get()), 1.0F);
        }
    }

    /**
     * True only when a definition exists, the CLUSTERS flag is on, m_41619_ fails for the ore
     * stack or for the raw stack (when raw is set), and m_41619_ also fails for the ingot stack.
     */
    public static boolean enabled(String metal) {
        ClusterMetals.Metal definition = ClusterMetals.get(metal);
        return definition != null && (Boolean) WGConfig.CLUSTERS.get()
                && (!BlastRecipe.tagged(definition.ore().toString(), 1).m_41619_()
                || definition.raw() != null
                && !BlastRecipe.tagged(definition.raw().toString(), 1).m_41619_())
                && !BlastRecipe.tagged(definition.ingot().toString(), 1).m_41619_();
    }

    public static class Cluster extends Item {
        public final String metal;
        public Cluster(String metal) {
            super(new Properties());
            this.metal = metal;
        }
        @Override
        public String m_5524_() { return "item.WG_Cluster"; }
        @Override
        public Component m_7626_(ItemStack stack) {
            ItemStack ingot = BlastRecipe.tagged(ClusterMetals.get(metal).ingot().toString(), 1);
            String name = ingot.m_41619_() ? metal : ingot.m_41786_().getString();
            int end = name.lastIndexOf(' ');
            if (end > 0) name = name.substring(0, end);
            return Component.m_237110_(m_5524_(), name);
        }
    }

    public static void init() {
        // The suppliers read the config on every call, not once at init.
        ResearchCategories.registerEnablement("thaumacont_gadgets:METALLURGICPERFECTION_CLUSTERS", () -> (Boolean) WGConfig.CLUSTERS.get());
        ResearchCategories.registerEnablement("thaumacont_gadgets:METALLURGICPERFECTION_TRANSMUTATION", () -> (Boolean) WGConfig.TRANSMUTATIONS.get());

        // Adds the per-metal research entries that exist in the catalog as visible parents.
        ResearchPrerequisites.register(new ResourceLocation("thaumacont_gadgets", "metal_parents"), (entry, catalog, parents) -> {
            // Only the two umbrella entries get a prefix; every other entry returns its parents
            // unchanged.
            String prefix = entry.key().equals("thaumacont_gadgets:METALLURGICPERFECTION_CLUSTERS") ? "PURE"
                    : entry.key().equals("thaumacont_gadgets:METALLURGICPERFECTION_TRANSMUTATION") ? "TRANS" : null;
            if (prefix == null) return parents;
            java.util.ArrayList<String> visible = new java.util.ArrayList<>(parents.visible());
            // Uses a fixed list of four metals, not METALS; a PURECOPPER entry found in the
            // catalog is added once, and skipped if already visible.
            for (String metal : List.of("COPPER", "TIN", "SILVER", "LEAD")) {
                if (catalog.find(prefix + metal).isPresent() && !visible.contains(prefix + metal)) visible.add(prefix + metal);
            }
            // Hidden parents pass through untouched.
            return new ResearchPrerequisites.Parents(visible, parents.hidden());
        });
    }
}
