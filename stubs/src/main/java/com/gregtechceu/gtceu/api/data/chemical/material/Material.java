// Stand-in for GregTech CEu's Material: a chemical material with its forms, colour, properties and flags; called members only.
package com.gregtechceu.gtceu.api.data.chemical.material;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.gregtechceu.gtceu.api.GTCEuAPI;
import com.gregtechceu.gtceu.api.data.chemical.material.info.MaterialFlags;
import com.gregtechceu.gtceu.api.data.chemical.material.info.MaterialIconSet;
import com.gregtechceu.gtceu.api.data.chemical.material.properties.OreProperty;
import com.gregtechceu.gtceu.api.data.chemical.material.properties.PropertyKey;
import com.gregtechceu.gtceu.api.data.chemical.material.properties.ToolProperty;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Material {
    private final ResourceLocation id;
    private final Map<PropertyKey<?>, Object> properties = new HashMap<>();
    private final List<MaterialFlags> flags = new ArrayList<>();
    private int color = 0xFFFFFF;
    private MaterialIconSet iconSet = MaterialIconSet.METALLIC;
    private String langValue;

    public Material(ResourceLocation id) { this.id = id; }

    public String getName() { return id.m_135815_(); }
    public String getModid() { return id.m_135827_(); }
    public ResourceLocation getResourceLocation() { return id; }
    public int getMaterialRGB() { return color; }
    /**
     * Always false in this stub; GregTech's is true only for its null placeholder material.
     */
    public boolean isNull() { return false; }
    public boolean hasProperty(PropertyKey<?> key) { return properties.containsKey(key); }
    @SuppressWarnings("unchecked")
    public <T> T getProperty(PropertyKey<T> key) { return (T) properties.get(key); }

    /** The material's molten or liquid form, registered as gtceu-style <name> fluid in its namespace. */
    public FluidStack getFluid(int amount) { return new FluidStack(ForgeRegistries.FLUIDS.getValue(id), amount); }

    /** Builds a material and registers it with the material manager. */
    public static class Builder {
        private final Material material;

        public Builder(ResourceLocation id) { material = new Material(id); }

        public Builder langValue(String name) { material.langValue = name; return this; }
        public Builder ingot() { return ingot(1); }
        public Builder ingot(int harvestLevel) { material.properties.put(PropertyKey.INGOT, harvestLevel); return this; }
        public Builder gem(int harvestLevel) { material.properties.put(PropertyKey.GEM, harvestLevel); return this; }
        /**
         * Only records the temperature; unlike GregTech's builder, no fluid property or fluid is
         * made.
         */
        public Builder liquid(int temperature) { material.properties.put(PropertyKey.FLUID, temperature); return this; }
        public Builder ore() { return ore(false); }
        /**
         * The emissive flag is ignored in this stub; GregTech's builder uses it for glowing ore
         * textures.
         */
        public Builder ore(boolean emissive) { material.properties.put(PropertyKey.ORE, new OreProperty()); return this; }
        public Builder color(int color) { material.color = color; return this; }
        public Builder iconSet(MaterialIconSet iconSet) { material.iconSet = iconSet; return this; }
        public Builder flags(MaterialFlags... flags) { material.flags.addAll(List.of(flags)); return this; }
        public Builder toolStats(ToolProperty tool) { material.properties.put(PropertyKey.TOOL, tool); return this; }
        public Builder addOreByproducts(Material... byproducts) {
            if (!material.properties.containsKey(PropertyKey.ORE)) material.properties.put(PropertyKey.ORE, new OreProperty());
            material.getProperty(PropertyKey.ORE).byproducts().addAll(List.of(byproducts));
            return this;
        }
        public Material buildAndRegister() { GTCEuAPI.materialManager.register(material); return material; }
    }
}
