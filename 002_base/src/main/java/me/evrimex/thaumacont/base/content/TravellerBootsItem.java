package me.evrimex.thaumacont.base.content;

public class TravellerBootsItem extends net.minecraft.world.item.ArmorItem {
}
