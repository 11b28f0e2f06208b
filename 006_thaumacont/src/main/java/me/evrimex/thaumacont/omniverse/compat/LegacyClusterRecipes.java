/*
 * Translates leftovers from the older omniverse cluster setup into their new homes. replacement
 * maps a legacy recipe ID to its successor ID, and nativeInput turns a legacy result stack into
 * the matching core cluster. Both accept only the metals in MOVED_METALS, with the spelling
 * aluminium folded into aluminum by normalizeMaterial.
 */
package me.evrimex.thaumacont.omniverse.compat;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class LegacyClusterRecipes {
    private static final String CORE = "thaumacontinuum";
    private static final String OMNIVERSE = "thaumacont_omniverse";
    private static final Set<String> MOVED_METALS = Set.of(
        "iron", "gold", "copper", "tin", "silver", "lead", "zinc", "antimony", "nickel",
        "cobalt", "bismuth", "steel", "bronze", "electrum", "brass", "invar",
        "cupronickel", "battery_alloy", "soldering_alloy", "aluminum");

    private LegacyClusterRecipes() {}

    /** 返回 Core 新命名空间下的等效迁移配方；无对应项时返回 null。 */
    public static ResourceLocation replacement(ResourceLocation previous) {
        if (!OMNIVERSE.equals(previous.m_135827_())) return null;
        var path = previous.m_135815_();
        var separator = path.lastIndexOf('/');
        // A slash is required and the last segment must be non-empty. E.g.
        // universal/clusters/raw/aluminium splits into prefix universal/clusters/raw and material
        // aluminum, yielding thaumacontinuum:crucible/pure_aluminum_from_raw.
        if (separator < 0 || separator == path.length() - 1) return null;
        var material = normalizeMaterial(path.substring(separator + 1));
        if (material == null) return null;
        // The prefix must match exactly, so an unlisted or deeper prefix returns null; blast
        // recipes map to the thaumacont_gadgets namespace rather than core.
        return switch (path.substring(0, separator)) {
            case "universal/smelting" -> new ResourceLocation(CORE, material + "_cluster_smelting");
            case "universal/clusters" -> new ResourceLocation(CORE, "crucible/pure_" + material);
            case "universal/clusters/raw" -> new ResourceLocation(CORE, "crucible/pure_" + material + "_from_raw");
            case "universal/blast" -> new ResourceLocation("thaumacont_gadgets", "blast/" + material);
            default -> null;
        };
    }

    private static String normalizeMaterial(String material) {
        var normalized = "aluminium".equals(material) ? "aluminum" : material;
        return MOVED_METALS.contains(normalized) ? normalized : null;
    }

    /** 将旧结果记录转成对应的 Core 矿簇；非法记录返回空栈。 */
    public static ItemStack nativeInput(ItemStack legacyResult) {
        var nbt = legacyResult.m_41783_();
        if (nbt == null) return ItemStack.f_41583_;
        // A Material value outside MOVED_METALS ends in an empty result.
        var material = normalizeMaterial(nbt.m_128461_("Material"));
        if (material == null) return ItemStack.f_41583_;
        var output = ResourceLocation.m_135820_(nbt.m_128461_("Product"));
        if (output == null) return ItemStack.f_41583_;
        var result = ForgeRegistries.ITEMS.getValue(output);
        var cluster = ForgeRegistries.ITEMS.getValue(new ResourceLocation(CORE, material + "_cluster"));
        if (result == null || cluster == null) return ItemStack.f_41583_;
        var clusterStack = new ItemStack(cluster);
        // The core cluster must carry forge:clusters/<material> and the product
        // forge:ingots/<material>; for aluminum the product may instead carry
        // forge:ingots/aluminium. Any failed check returns the empty stack rather than a partly
        // matching one.
        if (!clusterStack.m_204117_(ItemTags.create(new ResourceLocation("forge", "clusters/" + material)))) return ItemStack.f_41583_;
        if (!new ItemStack(result).m_204117_(ItemTags.create(new ResourceLocation("forge", "ingots/" + material)))
            && !(material.equals("aluminum") && new ItemStack(result).m_204117_(ItemTags.create(new ResourceLocation("forge", "ingots/aluminium")))))
            return ItemStack.f_41583_;
        // A fresh one-item cluster stack is returned; the legacy stack's own count is not carried
        // over.
        return clusterStack;
    }
}
