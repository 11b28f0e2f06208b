/*
 * The parts a focus design is inscribed from. A medium carries its effects to a target within its
 * reach and opens branches slots for the parts after it; an effect (no branches) acts on what the
 * medium reached. Each part is inscribed with one item of its material and adds its vis cost.
 */
package me.evrimex.thaumacont.futures.inscription;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public enum FocusPart {
    TOUCH(1, 3.0, "minecraft:feather", "aer"),
    BOLT(1, 16.0, "minecraft:arrow", "aer"),
    SPLIT(2, 0.0, "minecraft:string", "ordo"),
    FIRE(0, 0.0, "minecraft:blaze_powder", "ignis"),
    FROST(0, 0.0, "minecraft:snowball", "aqua"),
    SHOCK(0, 0.0, "minecraft:redstone", "aer"),
    EARTH(0, 0.0, "minecraft:flint", "terra");

    public final int branches;
    /** How far a medium reaches; 0 for the others. */
    public final double reach;
    public final ResourceLocation material;
    public final String aspect;

    FocusPart(int branches, double reach, String material, String aspect) {
        this.branches = branches;
        this.reach = reach;
        this.material = ResourceLocation.parse(material);
        this.aspect = aspect;
    }

    /** The part an item inscribes, or null. */
    public static FocusPart of(ItemStack stack) {
        var id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        for (FocusPart part : values()) if (part.material.equals(id)) return part;
        return null;
    }
}
