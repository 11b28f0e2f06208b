package me.evrimex.thaumacont.base.content;

public class ElementalShovelItem extends net.minecraft.world.item.ShovelItem {
}
