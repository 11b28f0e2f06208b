/*
 * The five thaumium tools: legacy item name (Item, the tool, the material, as the elemental tools'
 * and fortress armour's are), registry path, and the crafting pattern in which I stands for a
 * thaumium ingot and S for a stick.
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;

public enum ThaumiumToolType {
    SWORD("ItemSwordThaumium", "thaumium_sword", "I", "I", "S"),
    SHOVEL("ItemShovelThaumium", "thaumium_shovel", "I", "S", "S"),
    PICKAXE("ItemPickaxeThaumium", "thaumium_pickaxe", "III", " S ", " S "),
    AXE("ItemAxeThaumium", "thaumium_axe", "II", "IS", " S"),
    HOE("ItemHoeThaumium", "thaumium_hoe", "II", " S", " S");

    private final String legacyName;
    private final String path;
    private final List<String> pattern;

    ThaumiumToolType(String legacyName, String path, String... pattern) {
        this.legacyName = legacyName;
        this.path = path;
        this.pattern = List.of(pattern);
    }

    public String legacyName() { return legacyName; }

    public String path() { return path; }

    public List<String> pattern() { return pattern; }
}
