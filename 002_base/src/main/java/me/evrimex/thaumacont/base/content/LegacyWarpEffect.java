package me.evrimex.thaumacont.base.content;

public class LegacyWarpEffect extends net.minecraft.world.effect.MobEffect {
}
