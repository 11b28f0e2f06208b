// Stand-in for GregTech CEu's TagPrefix: a form materials take (ingot, plate, ore...) with its id and tag patterns; called members only.
package com.gregtechceu.gtceu.api.data.tag;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.chemical.material.info.MaterialIconType;
import net.minecraft.world.level.ItemLike;

public class TagPrefix {
    public static final TagPrefix ingot = new TagPrefix("ingot").idPattern("%s_ingot").defaultTagPath("ingots/%s");
    public static final TagPrefix nugget = new TagPrefix("nugget").idPattern("%s_nugget").defaultTagPath("nuggets/%s");
    public static final TagPrefix block = new TagPrefix("block").idPattern("%s_block").defaultTagPath("storage_blocks/%s");
    public static final TagPrefix gem = new TagPrefix("gem").idPattern("%s_gem").defaultTagPath("gems/%s");
    public static final TagPrefix ore = new TagPrefix("stone").idPattern("%s_ore").defaultTagPath("ores/%s");
    public static final TagPrefix oreDeepslate = new TagPrefix("deepslate").idPattern("deepslate_%s_ore").defaultTagPath("ores/%s");
    public static final TagPrefix plate = new TagPrefix("plate").idPattern("%s_plate").defaultTagPath("plates/%s");
    public static final TagPrefix frameGt = new TagPrefix("frame").idPattern("%s_frame").defaultTagPath("frames/%s");
    public static final TagPrefix crushed = new TagPrefix("crushed").idPattern("crushed_%s_ore").defaultTagPath("crushed_ores/%s");
    public static final TagPrefix crushedPurified = new TagPrefix("crushedPurified").idPattern("purified_%s_ore").defaultTagPath("purified_ores/%s");
    public static final TagPrefix dust = new TagPrefix("dust").idPattern("%s_dust").defaultTagPath("dusts/%s");

    public final String name;
    private final Map<Material, Supplier<? extends ItemLike>> ignored = new HashMap<>();
    private String idPattern, defaultTagPath, unformattedTagPath, langValue;
    private MaterialIconType iconType;
    private boolean unification, generateItem;
    private Predicate<Material> generationCondition = material -> true;

    public TagPrefix(String name) { this.name = name; }

    public TagPrefix idPattern(String pattern) { this.idPattern = pattern; return this; }
    public String idPattern() { return idPattern; }
    public TagPrefix defaultTagPath(String path) { this.defaultTagPath = path; return this; }
    public TagPrefix unformattedTagPath(String path) { this.unformattedTagPath = path; return this; }
    /**
     * These setters only store their values and nothing here reads them; in the library they shape
     * item names, icons, unification and which materials get a generated item.
     */
    public TagPrefix langValue(String value) { this.langValue = value; return this; }
    public TagPrefix materialIconType(MaterialIconType type) { this.iconType = type; return this; }
    public TagPrefix unificationEnabled(boolean enabled) { this.unification = enabled; return this; }
    public TagPrefix generateItem(boolean generate) { this.generateItem = generate; return this; }
    public TagPrefix generationCondition(Predicate<Material> condition) { this.generationCondition = condition; return this; }

    /** The material's item of this form is an existing item, not one GregTech generates. */
    public void setIgnored(Material material, Supplier<? extends ItemLike> item) { ignored.put(material, item); }

    /** The item of this form of the material: a reused one, else the generated <namespace>:<id pattern>, else null. */
    public ItemLike item(Material material) {
        Supplier<? extends ItemLike> reused = ignored.get(material);
        if (reused != null) return reused.get();
        if (idPattern == null) return null;
        return net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation(material.getModid(), idPattern.formatted(material.getName())));
    }
}
