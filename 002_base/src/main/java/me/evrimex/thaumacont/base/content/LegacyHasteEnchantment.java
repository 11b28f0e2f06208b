package me.evrimex.thaumacont.base.content;

public class LegacyHasteEnchantment extends net.minecraft.world.item.enchantment.Enchantment {
}
