// Stand-in for Minecraft's Enchantments: the vanilla enchantments that the code names; called members only.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;

public class Enchantments {
    /** The vanilla enchantments by path, for the registry stand-in to take up. */
    public static final Map<String, Enchantment> VANILLA = new LinkedHashMap<>();

    /** MENDING. */
    public static final Enchantment f_44962_ = vanilla("mending", Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 1);
    /** SMITE. */
    public static final Enchantment f_44978_ = vanilla("smite", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, 5);
    /** BANE_OF_ARTHROPODS. */
    public static final Enchantment f_44979_ = vanilla("bane_of_arthropods", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, 5);
    /** MOB_LOOTING. */
    public static final Enchantment f_44982_ = vanilla("looting", Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 3);
    /** BLOCK_EFFICIENCY. */
    public static final Enchantment f_44984_ = vanilla("efficiency", Enchantment.Rarity.COMMON, EnchantmentCategory.DIGGER, 5);
    /** SILK_TOUCH. */
    public static final Enchantment f_44985_ = vanilla("silk_touch", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.DIGGER, 1);
    /** BLOCK_FORTUNE. */
    public static final Enchantment f_44987_ = vanilla("fortune", Enchantment.Rarity.RARE, EnchantmentCategory.DIGGER, 3);

    private static Enchantment vanilla(String path, Enchantment.Rarity rarity, EnchantmentCategory category, int maxLevel) {
        // Each is a plain enchantment that differs only in its maximum level, unlike Minecraft's:
        // smite and bane give no damage bonus, mending is not treasure-only, and silk touch and
        // fortune count as compatible.
        Enchantment enchantment = new Enchantment(rarity, category, new EquipmentSlot[]{EquipmentSlot.MAINHAND}) {
            @Override
            public int m_6586_() { return maxLevel; }
        };
        enchantment.descriptionId = "enchantment.minecraft." + path;
        VANILLA.put(path, enchantment);
        if (!(net.minecraftforge.registries.ForgeRegistries.ENCHANTMENTS instanceof net.minecraftforge.registries.ForgeRegistry<Enchantment> registry) || !registry.isLocked())
            net.minecraftforge.registries.ForgeRegistries.ENCHANTMENTS.register("minecraft:" + path, enchantment);
        return enchantment;
    }
}
