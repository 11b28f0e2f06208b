package me.evrimex.thaumacont.base.content;

public class FluxTaintEffect extends net.minecraft.world.effect.MobEffect {
}
