package me.evrimex.thaumacont.base.content;

public class LegacyRepairEnchantment extends net.minecraft.world.item.enchantment.Enchantment {
}
