/*
 * The four thaumium armour pieces: legacy item name, registry path, the vanilla armour slot type
 * and the crafting pattern in which I stands for a thaumium ingot.
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;

import net.minecraft.world.item.ArmorItem;

public enum ThaumiumArmorType {
    HELMET("ItemHelmetThaumium", "thaumium_helmet", ArmorItem.Type.HELMET, "III", "I I"),
    CHESTPLATE("ItemChestplateThaumium", "thaumium_chestplate", ArmorItem.Type.CHESTPLATE, "I I", "III", "III"),
    LEGGINGS("ItemLeggingsThaumium", "thaumium_leggings", ArmorItem.Type.LEGGINGS, "III", "I I", "I I"),
    BOOTS("ItemBootsThaumium", "thaumium_boots", ArmorItem.Type.BOOTS, "I I", "I I");

    private final String legacyName;
    private final String path;
    private final ArmorItem.Type type;
    private final List<String> pattern;

    ThaumiumArmorType(String legacyName, String path, ArmorItem.Type type, String... pattern) {
        this.legacyName = legacyName;
        this.path = path;
        this.type = type;
        this.pattern = List.of(pattern);
    }

    public String legacyName() { return legacyName; }

    public String path() { return path; }

    public ArmorItem.Type type() { return type; }

    public List<String> pattern() { return pattern; }
}
